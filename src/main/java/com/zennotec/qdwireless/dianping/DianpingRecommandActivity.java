/*
 * Lists a shop's featured dishes with their recommendation text and pictures. onCreate binds the
 * views and reads these intent extras: the item id, the dish-name list, a parallel list of
 * recommendations and a category id. It sets the title from the category and requests the shop's
 * album. On success, album entries whose name appears in the dish list get the matching
 * recommendation and fill the list. With no album data, one row is built per dish name with an
 * empty picture, and a failed request leaves the list empty with no message.
 */
package com.zennotec.qdwireless.dianping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.StringUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DianpingRecommandItem;
import com.zennotec.qdwireless.entity.DianpingRecommandListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class DianpingRecommandActivity extends Activity {
	@InjectView(R.id.dianpingDetailRecommandListView)
	ListView mDianpingDetailRecommandListView;
	
	@InjectView(R.id.indexHeadTitle)
	TextView indexHeadTitle;
	
	@InjectView(R.id.indexHeadBackButton)
	ImageView indexHeadBackButton;
	
	List<DianpingRecommandItem> dianpingRecommandItems;
	String itemId = "";
	/**
	 * Rows for the adapter, each a map holding at least "name" and "tuijian". Only the success
	 * callback adds to it, and it is never cleared.
	 */
	ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Parallel to tesecaituijianList: the recommendation at index i belongs to the dish name at
	 * index i, and both ways of filling the rows rely on that.
	 */
	ArrayList<String> tesecaiList = new ArrayList<String>();
	ArrayList<String> tesecaituijianList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianping_detail_recommand_activity);
		ButterKnife.inject(this);
		itemId = getIntent().getExtras().getString("itemid");
		tesecaiList = getIntent().getExtras().getStringArrayList("tesecai");
		tesecaituijianList = getIntent().getExtras().getStringArrayList("tesecaituijian");
		
		String catid = getIntent().getExtras().getString("catid");
		// Category "31" and "134" each select their own title, and any other id falls through to
		// the third title.
		indexHeadTitle.setText(catid.equals("31") ? "海鲜" : catid.equals("134") ? "烧烤" : "小吃");
		indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String urlString = "http://shop.example/api/shop.php?a=albumlist&itemid=" + itemId;
		
		Logs.d("urlString--" + urlString);
		HttpUtilsAsync.get(urlString, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String responseString = new String(responseBody,"UTF-8");
					ArrayList<HashMap<String, String>> arrayList = JsonUtil.getArrayListMapFromJson(responseString);
					Logs.d("arr---" + BasicUtils.judgeNotNull(arrayList));
					if(BasicUtils.judgeNotNull(arrayList)) {
						// keep only album entries that are among the featured dishes, attaching their recommendation
						for (HashMap<String, String> item : arrayList) {
							// Names must match exactly, and indexOf returns the first position of
							// a name. For names [A, B] and recommendations [r1, r2], an album
							// entry named B gets "r2" as its tuijian. Album entries whose name is
							// not in the dish list are dropped.
							if(StringUtils.ifStringExactlyInList(item.get("name").toString(), tesecaiList)) {
								item.put("tuijian", tesecaituijianList.get(tesecaiList.indexOf(item.get("name").toString())));
								photoList.add(item);
							}
						}
						
						mDianpingDetailRecommandListView.setAdapter(new DianpingRecommandListAdapter(DianpingRecommandActivity.this, photoList));
					}else {
				        // Without album data, rows are built from names only with an empty
				        // picture, one row per dish.
				        for (int i = 0; i < tesecaiList.size(); i++) {
				        	HashMap<String, String> map = new HashMap<String, String>();
				        	map.put("name", tesecaiList.get(i));
				        	map.put("tuijian", tesecaituijianList.get(i));
				        	map.put("pic", "");
				        	photoList.add(map);
						}
					mDianpingDetailRecommandListView.setAdapter(new DianpingRecommandListAdapter(DianpingRecommandActivity.this, photoList));
					}
				}catch(Exception e) {
					e.printStackTrace();
					Logs.e(e, "");
				}
			}
			
			// Left empty, so a failed request shows neither rows nor a message.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
    }
}
