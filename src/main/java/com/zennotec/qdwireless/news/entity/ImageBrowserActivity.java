/*
 * Shows a set of images in a swipeable pager with an index label, a caption and a drop-down menu
 * to comment on, share or save the current image. The page data comes from the "infos" extra,
 * parsed as JSON, or, when that extra is absent, from a network request keyed by the "id" extra.
 * Both paths fill pageData with one ContentValues per page holding "link" and an optional "memo",
 * and MyAdapter and onPageSelected read that list by position. Tapping an image toggles the bars
 * or closes the pop-up. Saving writes a PNG and broadcasts a media scan, and the registered
 * receiver logs the scanner's events.
 */
package com.zennotec.qdwireless.news.entity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.news.LauncherHelper;
import com.zennotec.qdwireless.qdt.entity.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageBrowserActivity extends ThemeAct implements View.OnClickListener, ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	View topBar;
	View bottomBar;
	View popView;
	TextView tv_index;
	TextView tv_memo;
	/**
	 * One entry per page; getPicData swaps in a new list object, so read the field each time
	 * instead of keeping a reference to the list.
	 */
	List<ContentValues> pageData = new ArrayList<ContentValues>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * When "infos" is absent, getPicData parses this with Integer.parseInt, so it must then be a
	 * numeric string or onCreate throws.
	 */
	String id = null;
	ProgressDialog pd = null;
	SDScanReceiver sdScanReceiver = null;
	ShareHelper mShareHelper = null;
	/**
	 * Set only from the network response in getPicData; on the "infos" path it stays empty and is
	 * still passed as the share title.
	 */
	String title = "";
	PopupWindow popWindow;
	View item1;
	View item2;
	View item3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_image_browser_act_layout);

		sdScanReceiver = new SDScanReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addDataScheme("file");
		// Unregistered in onDestroy; the "file" scheme makes the filter match scanner broadcasts
		// carrying a file URI, like the one savePic sends.
		registerReceiver(sdScanReceiver, intentFilter);

		pd = new ProgressDialog(this);
		pd.setMessage("加载");
		// Stays up until data is ready: it is dismissed right away on the "infos" path, or in
		// getPicData's handler after the response.
		pd.show();
		// Read once here and used as the layout size of every page view.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		topBar = findViewById(R.id.top_bar);
		bottomBar = findViewById(R.id.bottom_bar);
		tv_index = (TextView) findViewById(R.id.tv_index);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		// The adapter is attached before any data exists; getCount is 0 until pageData fills and
		// notifyDataSetChanged runs.
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		id = getIntent().getStringExtra("id");
		String infos = getIntent().getStringExtra("infos");
		if (infos == null) {
			getPicData(id);
		} else {
			parserImageListData(infos);
			pd.dismiss();
		}
		popView = LayoutInflater.from(this).inflate(R.layout.zennotec_drop_down_layout, null);
		item1 = popView.findViewById(R.id.item1);
		item1.setOnClickListener(this);
		item2 = popView.findViewById(R.id.item2);
		item2.setOnClickListener(this);
		item3 = popView.findViewById(R.id.item3);
		item3.setOnClickListener(this);
		popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		// Touches outside the pop-up dismiss it and are consumed; touches inside return false so
		// the menu items still get their clicks.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (popWindow.isShowing())
						popWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		mShareHelper = new ShareHelper(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share helper.
		mShareHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(sdScanReceiver);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key closes the activity with the slide-out animation, and the event is then
		// still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.ibtn_pinglun:
			// The same button toggles the menu, opening it under the button or closing it if it is
			// already showing.
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				popWindow.showAsDropDown(v);
			}
			break;
		case R.id.item1:
			Intent commentIntent = new Intent();
			commentIntent.putExtra("id", id);
			commentIntent.setClass(this, PingLunActivity.class);
			LauncherHelper.startActivity(this, commentIntent);
			popWindow.dismiss();
			break;
		case R.id.item2:
			// With no entry at the current page tempData is null, and the null check skips sharing.
			ContentValues tempData = viewPager.getCurrentItem() < pageData.size() ? pageData.get(viewPager.getCurrentItem()) : null;
			if (tempData != null) {
				mShareHelper.showShareBoard(title, tempData.getAsString("memo"), tempData.getAsString("link"), tempData.getAsString("link"));
				popWindow.dismiss();
			}

			break;
		case R.id.item3:
			savePic();
			popWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void savePic() {
		// The current index can equal or exceed the size while the list is still empty, so nothing
		// is saved then.
		if (viewPager.getCurrentItem() >= pageData.size())
			return;
		String url = pageData.get(viewPager.getCurrentItem()).getAsString("link");
		// The saved file takes the URL's last path segment as its name, so two URLs ending in the
		// same name share one file.
		String fileName = ImageURLUtil.getName(url);
		// loadImageSync blocks the calling thread, here the click handler, until the bitmap is
		// loaded.
		Bitmap bmp = imageLoader.loadImageSync(url);
		File imgFile = new File(G.ImageSavePath + fileName);
		if (!imgFile.exists()) {
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(imgFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The image is re-encoded as PNG whatever the original format or file extension;
				// PNG is lossless, so the 100 quality value has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] byteData = baos.toByteArray();
				outStream.write(byteData);
				outStream.flush();
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception ignored) {
					}
				}
				// The partial file is removed so that a later attempt does not hit the exists
				// check and report it as already saved.
				imgFile.delete();
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The scan broadcast and the success toast run only after the file was written.
			Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			scanIntent.setData(Uri.fromFile(imgFile));
			sendBroadcast(scanIntent);
			S.i("发送扫描广播");

			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "文件已经保存！", Toast.LENGTH_SHORT).show();
		}
	}

	public void showOrHideBar() {
		// If either bar is hidden both are shown; both are hidden only when both are visible, so
		// the two bars stay in step.
		if (topBar.getVisibility() == View.GONE || bottomBar.getVisibility() == View.GONE) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Each element must have "link": a missing one throws at getString, leaving the elements
	 * parsed so far in pageData and skipping the label and adapter updates.
	 */
	private void parserImageListData(String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				ContentValues value = new ContentValues();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				value.put("link", jsonObject.getString("link"));
				if (jsonObject.has("memo"))
					value.put("memo", jsonObject.getString("memo"));
				pageData.add(value);
			}
			if (pageData.size() > 0) {
				// The label starts at the first page, e.g. "1/3" for three images.
				tv_index.setText("1/" + pageData.size());
				tv_memo.setText(pageData.get(0).getAsString("memo"));
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPicData(String arg) {
		// Both requests below use this parsed number: the list asks for minid one higher (id "41"
		// gives minid=42), and the click request sends it unchanged.
		int id = Integer.parseInt(arg);
		String url = "http://app.news.example/shoujikehuduan/mdi_piclist2.php?num=1&type=jdxw&minid=" + (id + 1);
		ServerRequest.sendPostRequest(this, 0, new Handler() {
			public void handleMessage(Message msg) {
				try {
					JSONArray dataObject = new JSONArray((String) msg.obj);
					JSONObject data = dataObject.getJSONObject(0);
					// Only the first array element is used; its title becomes the share title and
					// its "imgs" array the pages.
					title = data.getString("title");
					JSONParser jparser = new JSONParser();
					List<ContentValues> res = jparser.convertJSONArrayToList(data.getJSONArray("imgs"));
					if (res != null) {
						// Replaces the list with a copy; with an empty result, pageData.get(0)
						// throws after the label reads "1/0", and the catch below swallows it.
						pageData = new ArrayList<ContentValues>(res);
						adapter.notifyDataSetChanged();
						tv_index.setText("1/" + pageData.size());
						tv_memo.setText(pageData.get(0).getAsString("memo"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether parsing succeeded or failed, so the dialog always closes once the
				// response arrives.
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		}, url);
		// Request code 1 with no handler: the response to this click request is ignored.
		ServerRequest.sendPostRequest(this, 1, null, "http://app.news.example/shoujikehuduan/plus/click.php?id=" + id);
	}

	// 广播接受者，监听SD卡扫描事件
	class SDScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			S.i("");
			// Only the started and finished actions are logged; SCAN_FILE broadcasts also match
			// the filter but are not logged.
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				S.i("ACTION_MEDIA_SCANNER_STARTED");
			}
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				S.i("ACTION_MEDIA_SCANNER_FINISHED");
			}
		}
	}

	/**
	 * Set in onCreate from the display metrics.
	 */
	int screenWidth;
	int screenHeight;
	PagerAdapter adapter;

	/**
	 * Each page is a bare ImageView returned as its own key object, which is why isViewFromObject
	 * compares identity.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view returned by instantiateItem for this position; its ID is the
			// link's hash code.
			View v = (View) object;
			int id = v.getId();
			if (v != null) {
				container.removeView(v);
				S.i("id" + id);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String link = pageData.get(position).getAsString("link");
			// Each page is sized to the full screen captured in onCreate, and FIT_CENTER below
			// scales the image inside it.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth, screenHeight);
			ImageView iv = new ImageView(ImageBrowserActivity.this);
			iv.setClickable(true);
			// Tapping an open menu only closes it; otherwise the tap shows or hides the bars.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popWindow.isShowing()) {
						popWindow.dismiss();
					} else {
						showOrHideBar();
					}
				}
			});
			// 以链接的哈希值作为视图ID，便于 destroyItem 中查找并移除
			iv.setId(link.hashCode());
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image is loaded into the view asynchronously, so a page can appear blank until
			// the download finishes.
			imageLoader.displayImage(link, iv);
			container.addView(iv, 0);
			return iv;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// A page whose JSON had no "memo" yields null here, and setText(null) clears the caption.
		String memo = pageData.get(arg0).getAsString("memo");
		S.i("memo");
		// The label is one-based, e.g. position 2 of five pages shows "3/5".
		tv_index.setText((arg0 + 1) + "/" + pageData.size());
		tv_memo.setText(memo);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
