/*
 * Shows the comments for one shop item. onCreate inflates the layout, binds the views, reads the
 * item id from the launching intent's extras, and starts an asynchronous GET for that item's
 * comments. On success the body is decoded as UTF-8, parsed into a list of maps and handed to a
 * list adapter. A failed request logs the status and shows a short toast.
 */
package com.zennotec.qdwireless.dianping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DianpingCommentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class DianpingCommentActivity extends Activity {
	@InjectView(R.id.dianpingDetailRecommandListView)
	ListView mDianpingDetailRecommandListView;
	
	@InjectView(R.id.indexHeadTitle)
	TextView indexHeadTitle;
	
	@InjectView(R.id.indexHeadBackButton)
	ImageView indexHeadBackButton;
	
	/**
	 * Stays empty until onCreate copies the "itemid" extra into it, and it is then appended to the
	 * request URL.
	 */
	String itemId = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianping_detail_recommand_activity);
		// Must come after setContentView so that the bound ids exist in the inflated layout, and
		// before the title and back button are used.
		ButterKnife.inject(this);
		itemId = getIntent().getExtras().getString("itemid");

		indexHeadTitle.setText("点评");
		indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String urlString = "http://shop.example/api/shop.php?a=comment&itemid=" + itemId;
		
		Logs.d("urlString--" + urlString);
		HttpUtilsAsync.get(urlString, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String responseString = new String(responseBody,"UTF-8");
					ArrayList<HashMap<String, Object>> commentArraylist = JsonUtil.getArrayListMapFromJson(responseString);
					// If judgeNotNull rejects the parsed list, no adapter is set and the list
					// stays blank without any message.
					if(BasicUtils.judgeNotNull(commentArraylist)) {
						mDianpingDetailRecommandListView.setAdapter(new DianpingCommentListAdapter(DianpingCommentActivity.this, commentArraylist));
					}
				}catch(Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logs.d("comment request failed, status " + statusCode + ": " + error);
				Toast.makeText(DianpingCommentActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
    }
}
