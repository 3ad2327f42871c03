package com.zennotec.qdwireless.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Activity activity;

	private ListView lv_dengji;

	private ArrayList<HashMap<String, String>> lvData;

	private ListAdapter adapter;

	private OnSelectedListener onSelectedListener;

	private int choose_dengji;

	public AreaPopupWindow(Activity context) {
		super(context);
		this.activity = context;
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		lvData = new ArrayList<HashMap<String, String>>();

		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_dengji, null);
		lv_dengji = (ListView) view.findViewById(R.id.lv_dengji);
		adapter = new ListAdapter();
		lv_dengji.setAdapter(adapter);
		lv_dengji.setOnItemClickListener(this);
		setContentView(view);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int contentIndex, long id) {
		onSelectedListener.onSelected("area", contentIndex, lvData.get(contentIndex).keySet().iterator().next()
				.toString(), lvData.get(contentIndex).get(lvData.get(contentIndex).keySet().iterator().next()
				.toString()));
		dismiss();

	}

	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lvData.size();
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

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_dengji, null);
			}

			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			tv_title.setText(lvData.get(position).keySet().iterator().next().toString());

			if (choose_dengji == position) {
				tv_title.setTextColor(Color.parseColor("#08448D"));
			} else {
				tv_title.setTextColor(Color.BLACK);
			}

			return convertView;
		}

	}

	/**
	 * 设置选中项
	 * 
	 * @param choose_index
	 */
	public void setData(int choose_index) {
		this.choose_dengji = choose_index;
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.onSelectedListener = listener;
	}

	public interface OnSelectedListener {
		public void onSelected(String type, int selectedIndex, String selectedData, String selectedId);
	}

}
