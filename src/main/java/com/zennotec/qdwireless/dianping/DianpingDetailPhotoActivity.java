/*
 * Shows a swipeable gallery of the photos passed in by the launching intent, starting at the
 * tapped position. onCreate binds the views and reads the parcelable photo list and the start
 * index. It then builds one inflated image page per photo and sets an "n/total" label, which a
 * page listener keeps in step as the user swipes. The inner adapter serves those prebuilt page
 * views directly, so each page's key object is its own view.
 */
package com.zennotec.qdwireless.dianping;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DianpingDetailPhotoitem;

import java.util.ArrayList;
import java.util.List;

public class DianpingDetailPhotoActivity extends Activity {
	@InjectView(R.id.dianpingPhotoBackButton)
	ImageView mDianpingPhotoBackButton;
	
	@InjectView(R.id.dianpingPhotoCurPosition)
	TextView mDianpingPhotoCurPosition;
	
	@InjectView(R.id.dianpingIndexHead)
	RelativeLayout mDianpingIndexHead;
	
	@InjectView(R.id.dianpingPhotoViewPager)
	ViewPager dianpingPhotoViewPager;
	
	ArrayList<DianpingDetailPhotoitem> arrayList = new ArrayList<DianpingDetailPhotoitem>();
	
	ArrayList<View> viewpagerList = new ArrayList<View>();
	
	/**
	 * Zero-based index of the first page shown; the label is one-based, so index 2 of 5 photos
	 * reads "3/5".
	 */
	int clickPosition = 0;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianping_detail_photo_activity);
		ButterKnife.inject(this);
		arrayList = getIntent().getParcelableArrayListExtra("photo");
		clickPosition = getIntent().getIntExtra("currentItem", 0);
		mContext = this;
		addLandingViewPager();
		mDianpingPhotoCurPosition.setText((clickPosition + 1)  + "/" + arrayList.size());
    }
	
	@OnClick(R.id.dianpingPhotoBackButton)
	void finishactivity() {
		finish();
	}

    /**
     * Rebuilds the page list from arrayList. It clears any old pages, inflates imageview_layout
     * once per photo and starts loading its image, then attaches the adapter and listener and
     * jumps to clickPosition. When judgeNotNull rejects the list, the pager gets no adapter.
     */
    private void addLandingViewPager() {
		if (viewpagerList == null) {
			viewpagerList = new ArrayList<View>();
		} else {
			viewpagerList.clear();
		}

		if (BasicUtils.judgeNotNull(arrayList)) {
			LayoutInflater li = LayoutInflater.from(mContext);
			for (DianpingDetailPhotoitem dianpingDetailPhotoitem : arrayList) {
				View viewPagerItem = li.inflate(R.layout.imageview_layout, null, false);
				ImageView imageView = (ImageView) viewPagerItem.findViewById(R.id.imageViewItem);
				// The image is requested through ImageLoader's shared instance, and the page is
				// added to the list without waiting for the picture.
				ImageLoader.getInstance().displayImage(dianpingDetailPhotoitem.getSubjectimage(),
						imageView);
				viewpagerList.add(viewPagerItem);
			}
			
			dianpingPhotoViewPager.setAdapter(new DianpingPhotoViewPagerAdapter(viewpagerList));
			dianpingPhotoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The label uses arrayList's size, which matches the page count because
					// exactly one page is built per item.
					mDianpingPhotoCurPosition.setText((position + 1) + "/" + arrayList.size());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			// Runs after the adapter is set so the pager can reach this index. Selecting page 0
			// does not change the page, so no onPageSelected call follows, which is why onCreate
			// also sets the label itself.
			dianpingPhotoViewPager.setCurrentItem(clickPosition);

		}
	}
    
    /**
     * Serves a fixed list of views, one per page. isViewFromObject compares by identity because
     * instantiateItem returns the view itself as the page key.
     */
    class DianpingPhotoViewPagerAdapter extends PagerAdapter {
    	List<View> viewpagerList;

    	public DianpingPhotoViewPagerAdapter(List viewpagerList) {
    		this.viewpagerList = viewpagerList;
    	}
    	

    	@Override
    	public int getCount() {
    		return viewpagerList.size();
    	}

    	@Override
    	public boolean isViewFromObject(View view, Object obj) {
    		return view == obj;
    	}

    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		// The bounds and null checks keep destroyItem from throwing when given a position that
    		// is outside the list.
    		if (viewpagerList != null && viewpagerList.size() > position && viewpagerList.get(position) != null) {
    			container.removeView(viewpagerList.get(position));
    		}
    	}
    	
    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		container.addView(viewpagerList.get(position), 0);
    		return viewpagerList.get(position);
    	}

		/**
		 * These three overrides only delegate to PagerAdapter's default behaviour.
		 */
		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
		}

		@Override
		public Parcelable saveState() {
			return super.saveState();
		}
    }
    

}
