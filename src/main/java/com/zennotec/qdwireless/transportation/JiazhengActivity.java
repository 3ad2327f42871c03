/*
 * Shows a web page from the intent's url in a WebView with uncached loads, a fixed title, a back
 * button that closes the activity and an upload button that opens JiazhengUploadActivity. onCreate
 * shows the loading dialog first. After that, showWebviewHandler toggles it: the WebView client
 * sends 2 before following a link and 1 once a page has finished. The back key steps through
 * WebView history except on the page whose URL holds the adds= query, where it finishes the
 * activity. Page start and end are reported to the stats service in onResume and onPause.
 */
package com.zennotec.qdwireless.transportation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.moduleUtils.SampleWebViewClient;
import com.marshalchen.common.commonUtils.moduleUtils.WebViewUtils;
import com.zennotec.qdwireless.R;

import java.util.HashMap;

public class JiazhengActivity extends Activity {
	@InjectView(R.id.webviewLukuang)
	WebView webviewMain;
	String webUrl = "";
	@InjectView(R.id.lukuangHeadTitle)
	TextView mLukuangHeadTitle;
	HashMap<String, String> idToNameMap = new HashMap<String, String>();

	@InjectView(R.id.lukuangHeadBackButton)
	ImageView lukuangHeadBackButton;
	@InjectView(R.id.lukuangWebviewShare)
	ImageView jiazhengShareImageview;
	ProgressDialog progressDialog;
	/**
	 * what 1 hides the dialog only if it is showing, and what 2 shows it only if it is hidden. A
	 * repeated message of the same kind therefore has no further effect, and other values are
	 * ignored.
	 */
	Handler showWebviewHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.hide();
					}

				}
			} else if (msg.what == 2) {
				if (progressDialog != null) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}

				}
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity_lukuang);

		ButterKnife.inject(this);
		initWebView();

		mLukuangHeadTitle.setText("家政");
		// The last argument makes the dialog cancelable, so the user can dismiss it before the
		// page finishes.
		progressDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...", true, true);
		lukuangHeadBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logs.d("hhhhhh");
				finish();
			}
		});
		// The share slot is reused as an upload button by swapping its image and click action.
		jiazhengShareImageview.setImageResource(R.drawable.nav_btn_upload);
		jiazhengShareImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logs.d("hhhhhh");
				BasicUtils
						.sendIntent(JiazhengActivity.this, JiazhengUploadActivity.class);
			}
		});
	}

	private void initWebView() {
		// The intent must carry an extras bundle. The url is passed to loadUrl below without a
		// check.
		webUrl = getIntent().getExtras().getString("url");
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		WebSettings webSettings = WebViewUtils.getWebSettings(webviewMain, appCacheDir);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setUseWideViewPort(false);
		// LOAD_NO_CACHE fetches every page from the network, whatever cache directory was set
		// above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webviewMain.setWebViewClient(new SamplesWebViewClient());
		webviewMain.setWebChromeClient(new WebChromeClient());
		
		webviewMain.loadUrl(webUrl);
	}

	@Override
	public void onBackPressed() {
		backAction();
	}

	protected void onDestroy() {
		super.onDestroy();

		progressDialog.dismiss();
	}

	private void backAction() {
		// The null check covers a back press before any page has a URL. On the adds= page the
		// activity closes even with history behind it. Elsewhere, back steps through history until
		// none is left, then finishes.
		if (webviewMain.getUrl() != null && webviewMain.getUrl().contains("http://news-portal.example/lukuang/?adds=")) {
			finish();
		} else if (webviewMain.canGoBack()) {

			webviewMain.goBack();
		} else {
			finish();
		}
	}

	class SamplesWebViewClient extends SampleWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logs.d("url---" + url);
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				JiazhengActivity.this.startActivity(intent);
			} else {
				// Shows the dialog before loading the followed link; onPageFinished hides it again
				// once the page has finished.
				HandlerUtils.sendMessageHandler(showWebviewHandler, 2);
				view.loadUrl(url);
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					HandlerUtils.sendMessageHandler(showWebviewHandler, 1);
				}

			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here and onPageStart in onResume must use the same label so the stats service
		// can pair them.
		StatService.onPageEnd(this, "路况");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "路况");
	}

}
