/*
 * Highway status screen. On creation it fetches the list endpoint with gb2312 decoding. It reads
 * the title and content of the "lastest" object and the raw "history" value, then hands them to
 * the embedded HighWayFragment. The fragment shows the text and later forwards the history string
 * to HighWayHistoryAct.
 */
package com.zennotec.qdwireless.qdt;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdt.entity.G;
import com.zennotec.qdwireless.qdt.entity.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HighWayAct extends FragmentActivity implements View.OnClickListener {

	HighWayFragment highWayFragment;
	TextView tv_title;

	String history_list = null, content = null, last_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdt_high_way_layout);

		// getActionBar exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT > 10) {
			ActionBar ab = getActionBar();
			if (ab != null)
				ab.hide();
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("高速查询");
		highWayFragment = (HighWayFragment) getSupportFragmentManager()
				.findFragmentById(R.id.f);
		ServerRequest.sendRequest(0, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null reply leaves the fragment showing its progress bar.
				if (msg.obj != null) {
					try {
						JSONObject json = new JSONObject((String) msg.obj);

						JSONObject info = json.getJSONObject("lastest");
						String title = info.getString("title");
						content = info.getString("content");
						history_list = json.getString("history");
						// Title and content are joined into one string, which the fragment renders
						// as HTML.
						highWayFragment.setData(title + content, history_list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, "http://" + G.HOST + "/api/api_gaosu_list.php", "gb2312");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_tel:
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:5550100"));
			startActivity(intent);
			break;
		}
	}
}
