/*
 * Feeds an expandable RecyclerView from an AbstractExpandableDataProvider. Group rows show an
 * icon, a title and content, and each child row shows up to four DataEntity entries in fixed
 * slots. Each shown entry stores its DataEntity as the tag of its clickable area, so a tap
 * launches it and a long press adds it to the favorites table through DBService. The caller's
 * addMap holds the titles already added: binding reads it to mark added entries, and a successful
 * add writes to it, sets resultCode and redraws the list.
 */
package com.zennotec.qdwireless.data.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.data.AbstractExpandableDataProvider;
import com.zennotec.qdwireless.data.ExampleExpandableDataProvider;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.LaunchDelegate;
import com.wq.wq_lib.S;

import java.util.HashMap;
import java.util.List;

public class MyExpandableItemAdapter
		extends AbstractExpandableItemAdapter<MyExpandableItemAdapter.MyGroupViewHolder, MyExpandableItemAdapter.MyChildViewHolder>
		implements View.OnClickListener, View.OnLongClickListener {
	private static final String TAG = "MyExpandableItemAdapter";
	private AbstractExpandableDataProvider mProvider;
	/**
	 * Starts at 0, the value of Activity.RESULT_CANCELED, and becomes RESULT_OK after the first
	 * successful add. It is never reset, so later duplicates or failures leave it at RESULT_OK.
	 */
	int  resultCode=0;
	public int getResultCode() {
		return resultCode;
	}

	public static class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
		public ViewGroup rootView = null;
		public ImageView iv_group_logo = null;
		public TextView tv_title = null;
		public TextView tv_content = null;

		public MyGroupViewHolder(View v) {
			super(v);
			rootView = (ViewGroup) v;
			iv_group_logo = (ImageView) (v.findViewById(R.id.iv_group_logo));
			tv_title = (TextView) (v.findViewById(R.id.tv_title));
			tv_content = (TextView) (v.findViewById(R.id.tv_content));
		}


	}

	public static class MyChildViewHolder extends AbstractExpandableItemViewHolder {
		public ViewGroup[] items = new ViewGroup[4];

		public MyChildViewHolder(View v) {
			super(v);
			items[0] = (ViewGroup) v.findViewById(R.id.item1);
			items[1] = (ViewGroup) v.findViewById(R.id.item2);
			items[2] = (ViewGroup) v.findViewById(R.id.item3);
			items[3] = (ViewGroup) v.findViewById(R.id.item4);

		}

	}

	public MyExpandableItemAdapter(AbstractExpandableDataProvider dataProvider,
			HashMap<String, String> addMap) {
		mProvider = dataProvider;
		// Stable ids let the RecyclerView match rows across updates, so the group and child ids
		// taken from the provider must stay unique and unchanged for each item.
		setHasStableIds(true);
		this.addMap = addMap;

	}

	@Override
	public int getGroupCount() {
		return mProvider.getGroupCount();
	}

	@Override
	public int getChildCount(int groupPosition) {
		return mProvider.getChildCount(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mProvider.getGroupItem(groupPosition).getGroupId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mProvider.getChildItem(groupPosition, childPosition).getChildId();
	}

	@Override
	public int getGroupItemViewType(int groupPosition) {
		// There is one group layout and one child layout, so both view-type methods return 0.
		return 0;
	}

	@Override
	public int getChildItemViewType(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_group_item, parent, false);
		return new MyGroupViewHolder(v);
	}

	@Override
	public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_channel_child_layout, parent, false);
		return new MyChildViewHolder(v);
	}

	@Override
	public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
		// The cast requires the provider to hand out
		// ExampleExpandableDataProvider.ConcreteGroupData items; any other group type throws
		// ClassCastException here.
		ExampleExpandableDataProvider.ConcreteGroupData item = (ExampleExpandableDataProvider.ConcreteGroupData) mProvider.getGroupItem(groupPosition);
		holder.iv_group_logo.setImageResource(item.getIcon());
		holder.tv_title.setText(item.getText());
		holder.tv_content.setText(item.getContent());

		holder.itemView.setTag("parent");
	}

	@Override
	public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
		ExampleExpandableDataProvider.ConcreteChildData item = (ExampleExpandableDataProvider.ConcreteChildData) mProvider.getChildItem(groupPosition, childPosition);

		List<DataEntity> childDatas = item.getDatas();
		// The holder has only four slots, so only the first four entries of a child are shown.
		for (int i = 0; i < holder.items.length; i++) {
			// Slots beyond the list size are hidden, so a recycled holder shows no earlier entries.
			if (i >= childDatas.size()) {
				holder.items[i].setVisibility(View.INVISIBLE);
				continue;
			}
			DataEntity data = childDatas.get(i);
			holder.items[i].setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) (holder.items[i].findViewById(R.id.imageView));
			TextView tv_title = (TextView) (holder.items[i].findViewById(R.id.tv_title));
			TextView tv_added = (TextView) (holder.items[i].findViewById(R.id.tv_added));
			View content_parent = holder.items[i].findViewById(R.id.content_parent);
			// The drawable is looked up by the entity's icon name at bind time; getIdentifier
			// returns 0 when no drawable has that name.
			int imageResourceId = iv.getContext().getResources().getIdentifier(data.getIconName(), "drawable", iv.getContext().getPackageName());
			iv.setImageResource(imageResourceId);
			tv_title.setText(data.getTitle());
			// The tag carries the entity to onClick and onLongClick, which read it back from the
			// view they receive.
			content_parent.setTag(data);
			content_parent.setOnClickListener(this);
			content_parent.setOnLongClickListener(this);
			// Entries whose title is a key in addMap get the added marker and all others get an
			// empty string, so a recycled slot never keeps a stale marker.
			tv_added.setText(addMap.containsKey(data.getTitle()) ? "(已添加)" : "");
		}

		holder.itemView.setTag("child");
	}

	@Override
	public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
		// Returning false keeps touches on a group row from toggling its expansion.
		return false;
	}

	@Override
	public void onClick(View v) {
		DataEntity data_ = (DataEntity) v.getTag();

		// DataEntity.launch casts any context that is not a Fragment to AppCompatActivity, so this
		// starts the target only when the view's context is such an activity. The request code is
		// 0.
		data_.launch(v.getContext(), 0, null);
		LaunchDelegate.launchMode(v.getContext(), (DataEntity) v.getTag(), 0);
	}

	@Override
	public boolean onLongClick(View v) {
		DataEntity data_ = (DataEntity) v.getTag();
		addToFav(v, data_);
		// Returning true consumes the long press.
		return true;
	}

	/**
	 * This is the caller's own map, keyed and valued by title. addToFav adds to it in place, so
	 * the caller sees every successful add.
	 */
	private HashMap<String, String> addMap = null;

	/**
	 * Returns true only if the entry was already on the home page; an insert attempt returns false.
	 */
	protected boolean addToFav(View v, DataEntity data) {
		if (addMap.containsKey(data.getTitle())) {
			Toast.makeText(v.getContext(), "该功能已经添加到首页!", Toast.LENGTH_LONG).show();
			return true;
		}
		// The new favorite is indexed after the ones already added: with three titles in addMap it
		// gets index 3.
		data.setIndex(addMap.size());

		long res = DBService.getInstance(v.getContext()).getSession().getFavoriteTableDao().insert(data);
		DBService.getInstance(v.getContext()).getSession().clear();
		S.i((int) res);
		// A positive row id counts as a successful insert.
		if (res > 0) {
			resultCode = Activity.RESULT_OK;
			Toast.makeText(v.getContext(), "添加到首页成功!", Toast.LENGTH_LONG).show();
			addMap.put(data.getTitle(), data.getTitle());
			// Redraws all rows so the added marker appears next to the new title.
			notifyDataSetChanged();
		} else {
			Toast.makeText(v.getContext(), "添加到首页失败!", Toast.LENGTH_LONG).show();
			return false;
		}
		return false;
	}
}
