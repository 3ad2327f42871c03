/*
 * Shows a highway-traffic web page in a WebView, with a two-button radio group that switches
 * between the type=qd and type=sd pages and a share button that shares the URL loaded last.
 * onCreate fills the push banner, binds views with ButterKnife, then loads the url from the
 * intent. shareUrl is the state shared by the radio listener, the WebView client and the share
 * button. Loads show a progress dialog and onPageFinished hides it through showWebviewHandler.
 * radioGroupHandler shows the radio group only while the current URL contains type=.
 */
package com.zennotec.qdwireless.transportation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.moduleUtils.SampleWebViewClient;
import com.marshalchen.common.commonUtils.moduleUtils.WebViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.ServerRequest;
import com.zennotec.qdwireless.news.entity.ShareHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GaosuWebViewActivity extends Activity {
	@InjectView(R.id.webviewMain)
	WebView webviewMain;
	String webUrl = "";
	String title = "";
	@InjectView(R.id.gaosuWebviewShare)
	ImageView mGaosuWebviewShare;
	@InjectView(R.id.indexHeadTitle)
	TextView indexHeadTitle;
	ProgressDialog progressDialog;
	View pushLayout;
	ImageView iv_push;
	TextView tv_content, tv_title;

	@InjectView(R.id.gaosuWebViewRadioGroup)
	RadioGroup gaosuWebViewRadioGroup;

	@InjectView(R.id.gaosuWebViewRadioGroupButton1)
	RadioButton gaosuWebViewRadioGroupButton1;
	@InjectView(R.id.gaosuWebViewRadioGroupButton2)
	RadioButton gaosuWebViewRadioGroupButton2;

	/**
	 * The message content is ignored, so any message posted here hides the dialog. hide() keeps
	 * the dialog object, so the radio listener can show() it again on the next switch.
	 */
	Handler showWebviewHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.hide();
				}
			}
		};
	};

	/**
	 * what 1 hides the radio group and what 2 shows it; other values do nothing. Posting through
	 * the Handler runs the visibility change on the main thread.
	 */
	Handler radioGroupHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				gaosuWebViewRadioGroup.setVisibility(View.GONE);
				break;
			case 2:
				gaosuWebViewRadioGroup.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	ShareHelper mShareHelper;
	/**
	 * Starts as the intent url and is replaced by each radio choice and by each link followed in
	 * the WebView, so sharing always uses the latest of these.
	 */
	private String shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity_gaosu);
		// push() uses findViewById directly, so it can run before ButterKnife.inject. inject must
		// precede initWebView, which reads the injected webviewMain and indexHeadTitle.
		push();
		ButterKnife.inject(this);
		initWebView();
		mShareHelper = new ShareHelper(this);
		mGaosuWebviewShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String currentDate = DateFormat.format("yyyy年MM月dd日", new Date(System.currentTimeMillis())).toString();
				// Title and text both start with today's date in the pattern above. The text also
				// appends shareUrl, so it changes as the user navigates.
				mShareHelper.showShareBoard(currentDate + "青岛及山东省内即时高速查询", currentDate + "青岛及山东省内即时高速查询 " + shareUrl, R.drawable.share_icon_gao_su, shareUrl);
			}
		});
		progressDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...", true, true);
		// The button is checked before the listener is registered, so this does not trigger a
		// load. The first page comes from the intent url in initWebView.
		gaosuWebViewRadioGroupButton1.setChecked(true);
		gaosuWebViewRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Converts the checked id into the button's position in the group. Index 0 loads
				// the type=qd page and any other index loads the type=sd page; either choice also
				// becomes shareUrl.
				int checkid = gaosuWebViewRadioGroup.indexOfChild(gaosuWebViewRadioGroup
						.findViewById(gaosuWebViewRadioGroup.getCheckedRadioButtonId()));
				Logs.d("checkid---" + checkid);
				if (checkid == 0) {
					shareUrl = "http://news-portal.example/lukuang/gaosu.php?type=qd";
					webviewMain.loadUrl(shareUrl);
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				} else {
					shareUrl = "http://news-portal.example/lukuang/gaosu.php?type=sd";
					webviewMain.loadUrl(shareUrl);
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			}
		});
	}

	private void push() {
		pushLayout = findViewById(R.id.push_layout);
		iv_push = (ImageView) findViewById(R.id.iv_push);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The banner is visible only when the launching intent carries isPush=true, but its
		// content is requested either way.
		boolean isPush = getIntent().getBooleanExtra("isPush", false);
		pushLayout.setVisibility(isPush ? View.VISIBLE : View.GONE);
		ServerRequest.sendPostRequest(this, 0, new Handler() {
			public void handleMessage(android.os.Message msg) {
				// msg.obj must be a JSON string with pic, title and desc. A missing key or
				// malformed JSON raises JSONException, which hides the banner.
				String obj = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(obj);
					ImageLoader.getInstance().displayImage(json.getString("pic"), iv_push);
					tv_title.setText(json.getString("title"));
					tv_content.setText(json.getString("desc"));
				} catch (JSONException e) {
					e.printStackTrace();
					pushLayout.setVisibility(View.GONE);
				}
			};
		}, "http://news-portal.example/api/push.php?a=ext");
	}

	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
	}

	@OnClick(R.id.indexHeadBackButton)
	void close() {
		this.finish();
	}

	private void initWebView() {
		// The intent must carry an extras bundle. The title is applied only when judgeNotNull
		// accepts it, and a url it rejects leaves the WebView empty.
		webUrl = getIntent().getExtras().getString("url");
		shareUrl = webUrl;
		title = getIntent().getExtras().getString("title");
		if (BasicUtils.judgeNotNull(title)) {
			indexHeadTitle.setText(title);
		}
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		WebSettings webSettings = WebViewUtils.getWebSettings(webviewMain, appCacheDir);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The second call overrides the earlier true, so the wide viewport ends up off.
		webSettings.setUseWideViewPort(false);
		webviewMain.setWebViewClient(new SamplesWebViewClient());
		if (BasicUtils.judgeNotNull(webUrl)) {
			webviewMain.loadUrl(webUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				// On a type= page, back finishes the activity even when history exists. For
				// example, after following a link from the type=qd page, the first back returns to
				// that page and a second back closes the activity.
				if (webviewMain.canGoBack() && !webviewMain.getUrl().contains("type=")) {
					webviewMain.goBack();
				} else {
					this.finish();
				}
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class SamplesWebViewClient extends SampleWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logs.d(url);
			// tel: links open the dialer instead of loading. Every other URL loads in the same
			// WebView and becomes shareUrl. Returning true in both cases keeps the WebView from
			// handling the URL itself.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				GaosuWebViewActivity.this.startActivity(intent);
			} else {
				shareUrl = url;
				view.loadUrl(url);
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The hide message is posted only while the dialog is showing.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					HandlerUtils.sendMessageHandler(showWebviewHandler, 1);
				}
			}
			// Radio-group visibility depends on the WebView's current URL, not on the url
			// argument.
			if (!webviewMain.getUrl().contains("type=")) {
				Logs.d("if ---" + webviewMain.getUrl());
				HandlerUtils.sendMessageHandler(radioGroupHandler, 1);
			} else {
				HandlerUtils.sendMessageHandler(radioGroupHandler, 2);
				Logs.d("else---" + webviewMain.getUrl());
			}
		}
	}
}
