package com.zennotec.qdwireless.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.ShoucangTable;
import com.zennotec.qdwireless.model.StatService;

import java.util.ArrayList;

import app.util.NavHelper;

public class ShouCangActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView listView;
	private ArrayList<ShoucangTable> items;
	private ShoucangAdapter adapter;
	private CollectModel collectModel;
	private TextView listHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shoucang);
		collectModel = new CollectModel(this);
		// A copy of the stored favorites; the list is only refreshed from the model after a delete
		// here.
		items = new ArrayList<>(collectModel.selectAll());
		listView = findViewById(R.id.listview);
		listHint = findViewById(R.id.txt_list_hint);

		// With no favorites, no adapter or click listeners are set, and confirming the dialog
		// closes the screen.
		if (items.isEmpty()) {
			new AlertDialog.Builder(this).setMessage("您还没有任何收藏").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ShouCangActivity.this.finish();
				}

			}).create().show();
		} else {
			listHint.setVisibility(View.VISIBLE);
			adapter = new ShoucangAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_show, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ShoucangTable item = items.get(position);
		String detailUrl = item.getUrl();
		//原生新闻详情
		if(detailUrl.contains("app/news/detail")){
			try {
				String newsId = NavHelper.extractDigits(detailUrl);
				NavHelper.startNewsDetail(this,newsId,"","","");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else { //网页
			NavHelper.openWebPage(this,detailUrl,true,true,item.getTitle());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage("您确定删除此条收藏吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position refers to the list as shown when the long press happened; the
						// item is removed from the model before the list is reloaded.
						ShoucangTable item = items.get(position);
						collectModel.del(item);
						// A new list is assigned; the adapter reads the "items" field on each
						// call, so notifyDataSetChanged picks up the reloaded data.
						items = new ArrayList<ShoucangTable>();
						items.addAll(collectModel.selectAll());
						adapter.notifyDataSetChanged();
					}
				});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,"我的收藏");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,"我的收藏");
	}

	private class ShoucangAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the outer field each time rather than a copy, which is what makes the
			// reassignment after a delete visible.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShoucangTable item = items.get(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(ShouCangActivity.this).inflate(
						R.layout.shoucang_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleText.setText(item.getTitle());
			return convertView;
		}

		private class ViewHolder {
			TextView titleText;
			ImageView icon;
		}
	}
}
