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
import com.zennotec.qdwireless.data.Btype;
import com.zennotec.qdwireless.data.Stype;

import java.util.ArrayList;

public class ChooseClassifyPopupWindow extends PopupWindow {

	private Activity activity;

	private ListView lv_btype;

	private ListView lv_stype;

	private ArrayList<Btype> lvData;// 用来存储数据

	private ListAdapterB adapterB;

	private ListAdapterS adapterS;

	private OnSelectedListener onSelectedListener;

	private int choose_btype;

	private int choose_stype;

	private String type;

	public ChooseClassifyPopupWindow(Activity context, String type) {
		super(context);
		this.activity = context;
		this.type = type;
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(640);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		lvData = new ArrayList<Btype>();

		// 全部分类 0
		ArrayList<Stype> stypes_0 = new ArrayList<Stype>();
		stypes_0.add(new Stype("0", "全部"));
		lvData.add(new Btype("0", "全部分类", stypes_0));

		// 美食 1
		ArrayList<Stype> stypes_1 = new ArrayList<Stype>();
		stypes_1.add(new Stype("0", "全部"));
		stypes_1.add(new Stype("22", "烧烤/烤肉"));
		stypes_1.add(new Stype("44", "日韩料理"));
		stypes_1.add(new Stype("207", "创意菜"));
		lvData.add(new Btype("1", "美食", stypes_1));

		// 休闲娱乐 2
		ArrayList<Stype> stypes_2 = new ArrayList<Stype>();
		stypes_2.add(new Stype("0", "全部"));
		stypes_2.add(new Stype("27", "KTV"));
		stypes_2.add(new Stype("31", "酒吧"));
		stypes_2.add(new Stype("32", "洗浴/汗蒸"));
		stypes_2.add(new Stype("33", "运动健身"));
		stypes_2.add(new Stype("65", "足疗按摩"));
		lvData.add(new Btype("2", "休闲娱乐", stypes_2));

		// 酒店 3
		ArrayList<Stype> stypes_3 = new ArrayList<Stype>();
		stypes_3.add(new Stype("0", "全部"));
		stypes_3.add(new Stype("130", "公寓式酒店"));
		lvData.add(new Btype("3", "酒店", stypes_3));

		// 汽车服务 4
		ArrayList<Stype> stypes_4 = new ArrayList<Stype>();
		stypes_4.add(new Stype("0", "全部"));
		stypes_4.add(new Stype("111", "其他汽车服务"));
		lvData.add(new Btype("4", "汽车服务", stypes_4));

		// 生活服务 15
		ArrayList<Stype> stypes_15 = new ArrayList<Stype>();
		stypes_15.add(new Stype("0", "全部"));
		stypes_15.add(new Stype("149", "公司企业"));
		lvData.add(new Btype("15", "生活服务", stypes_15));

		// 旅游景点 17
		ArrayList<Stype> stypes_17 = new ArrayList<Stype>();
		stypes_17.add(new Stype("0", "全部"));
		stypes_17.add(new Stype("79", "游乐园"));
		stypes_17.add(new Stype("81", "动植物园"));
		lvData.add(new Btype("17", "旅游景点", stypes_17));

		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_classify, null);
		lv_btype = (ListView) view.findViewById(R.id.lv_btype);
		lv_stype = (ListView) view.findViewById(R.id.lv_stype);
		adapterB = new ListAdapterB();
		adapterS = new ListAdapterS();
		lv_btype.setAdapter(adapterB);
		lv_stype.setAdapter(adapterS);
		lv_btype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				if (position == choose_btype) {
					return;
				}

				choose_btype = position;
				choose_stype = -1;
				adapterB.notifyDataSetChanged();
				adapterS.notifyDataSetChanged();
				lv_stype.setSelection(0);

			}
		});

		lv_stype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				choose_stype = position;
				adapterS.notifyDataSetChanged();

				Stype stype = lvData.get(choose_btype).getLvData().get(position);

				onSelectedListener.onSelected(type, choose_btype, choose_stype, stype.getName(), lvData.get(choose_btype)
						.getId(), stype.getId());

				dismiss();

			}
		});
		setContentView(view);
	}

	// 大营销分类adapter
	private class ListAdapterB extends BaseAdapter {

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

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_classify_btype, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(lvData.get(position).getName());

			if (choose_btype == position) {
				holder.tv_title.setTextColor(Color.parseColor("#08448D"));
			} else {
				holder.tv_title.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView tv_title;
		}
	}

	// 小营销分类adapter
	private class ListAdapterS extends BaseAdapter {

		@Override
		public int getCount() {
			return lvData.get(choose_btype).getLvData().size();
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

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_classify_stype, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(lvData.get(choose_btype).getLvData().get(position).getName());

			if (choose_stype == position) {
				holder.tv_title.setTextColor(Color.parseColor("#08448D"));
			} else {
				holder.tv_title.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView tv_title;
		}
	}

	/**
	 * 设置选中项
	 * 
	 * @param choose_btypeIndex
	 * @param choose_stypeIndex
	 */
	public void setData(int choose_btypeIndex, int choose_stypeIndex) {
		this.choose_btype = choose_btypeIndex;
		this.choose_stype = choose_stypeIndex;
		adapterB.notifyDataSetChanged();
		adapterS.notifyDataSetChanged();
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.onSelectedListener = listener;
	}

	public interface OnSelectedListener {
		public void onSelected(String type, int selectedBtypeIndex, int selectedStypeIndex, String selectedStypeName,
				String selectedBtypeId, String selectedStypeId);
	}

}
