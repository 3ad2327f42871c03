/*
 * Adapts favourite tiles to a SpanVariableGridView. Each tile is labelled from the type stored at
 * the same position in FavFragment's static lists, and each tile gets a delete button that removes
 * the favourite from storage and from those lists. favGridViewItems, favGridNameList,
 * favGridImageList, favGridTypeList, favGridPropertyList and favGridKeyList are parallel lists:
 * index i in each describes the same tile.
 */
package com.zennotec.qdwireless.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.uimodule.cooldraganddrop.SpanVariableGridView;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.bus.entity.BusFavDao;
import com.zennotec.qdwireless.bus.entity.BusInfoFav;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.fragments.FavFragment;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;

import java.util.HashMap;
import java.util.List;

public class FavGridViewItemAdapter extends ArrayAdapter<FavGridViewItem> 
		implements SpanVariableGridView.CalculateChildrenPosition{

	private Context mContext;
	private LayoutInflater mLayoutInflater = null;

	public FavGridViewItemAdapter(Context context, List<FavGridViewItem> plugins) {
		super(context, R.layout.fav_gridview_item, plugins);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context); 
	}

	/**
	 * Accepts only positions 0 to getCount()-1 and ignores anything else without notice, including
	 * the end position and any position on an empty adapter. For example, with 3 items, where 2
	 * inserts before the last item and where 3 does nothing.
	 */
	public void insertItem(FavGridViewItem item, int where) {
		if (where < 0 || where > getCount() - 1) 
			return;
		
		insert(item, where);
	}

	public boolean removeItem(FavGridViewItem item) {
		remove(item);
		return true;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.fav_gridview_item, parent, false);
			itemViewHolder = new ItemViewHolder(convertView);
			convertView.setTag(itemViewHolder);
		}else {
			itemViewHolder = (ItemViewHolder)convertView.getTag();
		}
		
		FavGridViewItem item = getItem(position);
		
		// Copies the current layout params into the grid's own params type so the item's span is
		// honoured; the item's constructor sets that span to 1.
		SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(convertView.getLayoutParams());
		lp.span = item.getSpans();
		convertView.setLayoutParams(lp);
		
		// The type is read from FavFragment.favGridTypeList at this position, not from the item,
		// so that list must line up with the adapter's items. A "class" tile shows only its title
		// and hides the detail line; a known type shows a category label above the title.
		if(FavFragment.favGridTypeList.get(position).equals("class")) {
		    itemViewHolder.favGridViewText.setText(item.getTitle());
		    itemViewHolder.favGridViewTextDetail.setVisibility(View.GONE);
		}else {
		    switch(FavFragment.favGridTypeList.get(position)) {
		    case "realtime":itemViewHolder.favGridViewText.setText("公交");
		    itemViewHolder.favGridViewTextDetail.setText(item.getTitle());
		    break;
		    case "lukuang":itemViewHolder.favGridViewText.setText("路况");
		    itemViewHolder.favGridViewTextDetail.setText(item.getTitle());
            break;
		    case "xiaochi":itemViewHolder.favGridViewText.setText("小吃");
		    itemViewHolder.favGridViewTextDetail.setText(item.getTitle());
            break;
		    case "shaokao":itemViewHolder.favGridViewText.setText("烧烤");
		    itemViewHolder.favGridViewTextDetail.setText(item.getTitle());
            break;
            case "haixian":itemViewHolder.favGridViewText.setText("海鲜");
            itemViewHolder.favGridViewTextDetail.setText(item.getTitle());
            break;
            case "breakrule":itemViewHolder.favGridViewText.setText("违章");
            itemViewHolder.favGridViewTextDetail.setText(item.getTitle());
            break;
		    // Unknown types show the title; only "送流量" sets detail text, and other defaults
		    // clear it.
		    default:itemViewHolder.favGridViewText.setText(item.getTitle());
		      if(item.getTitle().equals("送流量")) {
		          itemViewHolder.favGridViewTextDetail.setText("摇一摇");
		      } else {
		          itemViewHolder.favGridViewTextDetail.setText("");
		      }
		      break;
		    }
		    // Restores visibility, because a recycled view may come from a "class" tile that hid
		    // the detail line.
		    itemViewHolder.favGridViewTextDetail.setVisibility(View.VISIBLE);
		}
		
		// An icon id of 0 or below selects the placeholder image.
		if (item.getIcon() > 0) {
		    itemViewHolder.favGridViewImage.setImageResource(item.getIcon());
		}
		else {
		    itemViewHolder.favGridViewImage.setImageResource(R.drawable.dp_detail_placeholder);
		}
		
		// A new listener is set on each bind and captures the position this view shows at that
		// moment.
		itemViewHolder.favGridDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Finds the IndexFav rows whose KeyValue equals this tile's key; the log line
			    // below reads the first row, so at least one row must match.
			    List<IndexFav> indexFavDaoList=GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex, IndexFavDao.Properties.KeyValue.eq(FavFragment.favGridViewItems.get(position).getKeyString()));
			    Logs.d(indexFavDaoList.get(0).getFavIndex()+"  fav "+FavFragment.favGridTypeList.get(position));
			    GreenDaoUtils.deleteByCondition(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.KeyValue.eq(FavFragment.favGridViewItems.get(position).getKeyString()));

                // Bus favourites are also kept through BusFavDao, so they are deleted there too,
                // identified by route, segment, station and direction rebuilt from the property
                // string.
                if(FavFragment.favGridTypeList.get(position).equals("realtime")) {
                    BusInfoFav busInfofav = new BusInfoFav();
                    HashMap<String,String> hashMap=new HashMap<String, String>();
                    // properties are stored as "key:value" pairs separated by commas
                    String[] stringName=FavFragment.favGridPropertyList.get(position).split(",");
                    String propertyKey="";
                    String propertyValue="";
                    // Each pair needs a colon. For example, "route_id:12,direct:1" yields
                    // route_id=12 and direct=1 and leaves segmentid and StationId null; a repeated
                    // key keeps its last value.
                    for(String string:stringName) {
                        propertyKey=string.split(":")[0];
                        propertyValue=string.split(":")[1];
                        hashMap.put(propertyKey, propertyValue);
                    }

                    busInfofav.setRouteId(hashMap.get("route_id"));
                    busInfofav.setSegmentId(hashMap.get("segmentid"));
                    busInfofav.setStationId(hashMap.get("StationId"));
                    busInfofav.setDirect(hashMap.get("direct"));

                    Logs.d("businfo--"+busInfofav.getRouteId()+"  "+busInfofav.getSegmentId()+"  "+busInfofav.getStationId()+"  "+busInfofav.getDirect());
                    BusFavDao.deleteBusFav(mContext,busInfofav);
                }

			    Logs.d(FavFragment.favGridViewItems.get(position).getKeyString());
				// Removes this position from all six parallel lists together so their indices stay
				// aligned.
				FavFragment.favGridViewItems.remove(position);

				FavFragment.favGridNameList.remove(position);
				FavFragment.favGridImageList.remove(position);
				FavFragment.favGridTypeList.remove(position);
				FavFragment.favGridPropertyList.remove(position);
				FavFragment.favGridKeyList.remove(position);

				// Makes the grid rebind, so the remaining tiles get listeners with their shifted
				// positions.
				FavFragment.favGridViewItemAdapter.notifyDataSetChanged(); 
				FavFragment.favGridViewItemAdapter.notifyDataSetInvalidated();
			}
		});
		
		
		// Set on every bind because a recycled view keeps the previous tile's visibility.
		if(item.isDelShow()) {
		    itemViewHolder.favGridDel.setVisibility(View.VISIBLE);
		}else {
		    itemViewHolder.favGridDel.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private View.OnClickListener onRemoveItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			removeItem(getItem(position));
		}
	};

	class ItemViewHolder {
		@InjectView(R.id.favGridViewImage)
		ImageView favGridViewImage;
		@InjectView(R.id.favGridViewText)
		TextView favGridViewText;
		@InjectView(R.id.favGridDel)
		ImageView favGridDel;
		@InjectView(R.id.favGridViewTextDetail)
        TextView favGridViewTextDetail;

		public ItemViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
	
	@Override
	public void onCalculatePosition(View itemView, int index, int row, int col) {

	}
}
