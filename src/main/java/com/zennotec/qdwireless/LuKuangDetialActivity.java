/*
 * Shows the detail page for one road-condition camera. onCreate binds the views, turns on the
 * progress layout and passes the id from getId to getData. getData sends an asynchronous GET with
 * that id. When the reply's "state" is 1, it fills in the camera image, the action-bar title, one
 * row per entry of two JSON arrays (through inflateItemView) and the capture time. A failed
 * request or any other state shows the error view, and onFinish ends the progress indicator after
 * either outcome.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.entity.DataEntity;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LuKuangDetialActivity extends BaseActivity {
	protected ImageView iv_lukuang;
	protected LinearLayout container;
	protected ProgressLayout progress_layout;
	protected TextView tv_title;
	public static final String TAG = LuKuangDetialActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lu_kuang_detial);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(android.R.color.black)));
		getSupportActionBar().setElevation(0);
		iv_lukuang = (ImageView) findViewById(R.id.iv_lukuang);
		container = (LinearLayout) findViewById(R.id.container);
		progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		progress_layout.init();
		// Progress is shown before the request starts; only the async handler's onFinish turns it
		// off again.
		progress_layout.showProgress(true);
		getData(getId());
	}

	/**
	 * The camera id comes from the parcelable "odata" extra when present; otherwise from
	 * "dataUri", falling back to "id", then to the "cam_id" of the "detailList" row at
	 * "current_index" (a tapped camera row). May return null if none of them is set.
	 */
	protected String getId() {
		DataEntity oData = getIntent().getParcelableExtra("odata");
		String id = null;
		if (oData != null)
			id = oData.getData1();
		else {
			id = getIntent().getStringExtra("dataUri");
			if (TextUtils.isEmpty(id))
				id = getIntent().getStringExtra("id");
			ArrayList<ContentValues> detailList = getIntent().getParcelableArrayListExtra("detailList");
			if (TextUtils.isEmpty(id) && detailList != null)
				id = detailList.get(getIntent().getIntExtra("current_index", 0)).getAsString("cam_id");
		}
		return id;
	}

	protected void getData(String id) {
		S.i(id);
		RequestParams params = new RequestParams();
		params.add("a", "cam");
		params.add("cam_id", id);
		S.i(params.toString());
		SampleHttpClient.get("http://api.service.example/api/lk.php",
				params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] bytes) {
					String res = new String(bytes);
					S.i(res);
					try {
						JSONObject jsonObject = new JSONObject(res);
						// Any state other than 1 stops here, leaving the image, title and rows
						// untouched.
						if (jsonObject.getInt("state") != 1) {
							progress_layout.showError();
							return;
						}
						jsonObject = jsonObject.getJSONObject("data");
						ImageLoader.getInstance().displayImage(jsonObject.getString("img_path"), iv_lukuang);
						getSupportActionBar().setTitle(jsonObject.getString("shortname"));
						// Clearing first keeps a repeated load from stacking new rows under the
						// old ones.
						container.removeAllViews();
						JSONArray business_circle = jsonObject.getJSONArray("business_circle");
						// Business-circle rows come first, then the street rows are appended after
						// them in the same container.
						for (int i = 0; i < business_circle.length(); i++) {
							inflateItemView(business_circle, i);
						}
						JSONArray high_street = jsonObject.getJSONArray("high_street");
						for (int i = 0; i < high_street.length(); i++) {
							inflateItemView(high_street, i);
						}
						tv_title.setText(jsonObject.getString("capture_time"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					progress_layout.showProgress(false);
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,
									  Throwable throwable) {
					progress_layout.showError();
				}
			});

	}

	/**
	 * Builds one row from element i: "name" on the left, and "indLevel" on a badge whose fill is
	 * parsed from "levelColor", so "#FF0000" gives red. Color.parseColor throws on a string it
	 * cannot parse, and that exception reaches the catch in getData's onSuccess.
	 */
	protected void inflateItemView(JSONArray high_street, int i)
			throws JSONException {
		JSONObject jsonObject = high_street.getJSONObject(i);
		View view = getLayoutInflater().inflate(R.layout.lukuang_detial_item, null, false);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		TextView tv_detial = (TextView) view.findViewById(R.id.tv_detial);
		tv.setText(jsonObject.getString("name"));
		tv_detial.setText(jsonObject.getString("indLevel"));
		// mutate() gives this row its own drawable state, so recoloring one badge does not recolor
		// others inflated from the same layout.
		GradientDrawable background = (GradientDrawable) tv_detial.getBackground().mutate();
		background.setColor(Color.parseColor(jsonObject.getString("levelColor")));
		container.addView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_lu_kuang_detial, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean res = true;
		// The up arrow simply finishes the page; every other item goes to the superclass.
		if (id == android.R.id.home) {
			finish();
		} else
			res = super.onOptionsItemSelected(item);
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing is paired: it starts here and ends in onPause under the same page
		// name.
		StatService.onPageStart(this, "路况详情页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "路况详情页");
	}
}
