/*
 * Hosts a tabbed news list made of a ViewPager of BaseListFragment pages, fed by a subclass
 * adapter, and a scrollable row of radio buttons built from navigation data. Swiping the pager
 * checks the matching button, and checking a button moves the pager. Either path loads the newly
 * shown page's initial data once its index differs from CURRENT_PAGE_INDEX. initData must run
 * after onCreateView, since it uses the pager and radio group found there. Each finger lift over
 * the pager sends touchMissing to the visible page's list, while the header back button finishes
 * the activity and the more icon opens channel editing.
 */
package com.zennotec.qdwireless.news;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.BaseListFragment;
import com.zennotec.qdwireless.news.entity.EditIndicatorActivity;
import com.zennotec.qdwireless.news.entity.G;
import com.zennotec.qdwireless.news.entity.GestureLayout;
import com.zennotec.qdwireless.news.entity.RefreshListView;
import com.wq.wq_lib.S;

import java.util.List;

/**
 * 封装了显示列表的fragment的容器</br>
 * 
 * <p>
 * {@link BaseListFragment}
 */
public abstract class ListFragmentContainer extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener {
	
	//内容区域的手势布局
	protected GestureLayout mGestureLayout;
	
	/***
	 * 内容页面ViewPager
	 */
	protected ViewPager vp;
	
	/****
	 * 点击进入频道编辑的图标
	 */
	private ImageView iv_more;

	/****
	 * 由每一个具体的实现小类去实现
	 */
	protected abstract FragmentPagerAdapter getViewPagerAdapter();


	/****
	 * 这里是定义一些控制组件
	 */

	protected final int INDICATOR_W = 58;
	protected final int INDICATOR_H = 42;
	protected HorizontalScrollView indicatorScrollView = null;
	protected RadioGroup radioGroup = null;
	protected List<ContentValues> navigationData = null;
	protected FragmentPagerAdapter adapter = null;
	/**
	 * Index of the page whose data was last loaded. It starts at 0, so the listeners do not load
	 * page 0 until another page has been current.
	 */
	protected int CURRENT_PAGE_INDEX = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zennotec_list_fragment_container_layout, container, false);
		
		mGestureLayout = (GestureLayout) v.findViewById(R.id.content);
		
		
		iv_more = (ImageView)v.findViewById(R.id.iv_more);
		iv_more.setOnClickListener(this);

		// 获取组件
		indicatorScrollView = (HorizontalScrollView) v
				.findViewById(R.id.indicatorScrollView);
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		vp = (ViewPager) v.findViewById(R.id.viewPager);

		radioGroup.setOnCheckedChangeListener(this);
		
		// 拿到装载页面的适配器
		adapter = this.getViewPagerAdapter();
		vp.setAdapter(adapter);

		vp.setOnPageChangeListener(this);

		setViewPagerTouchListener();

		indexHeadTitle = (TextView) v.findViewById(R.id.indexHeadTitle);
		indexHeadBackButton = (ImageView) v.findViewById(R.id.indexHeadBackButton);

		indexHeadTitle.setText("城市快讯");
		indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		return v;
	}

	protected void setViewPagerTouchListener() {
		vp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					S.i("ACTION_UP");
					// Returning false below leaves the event to the pager, so swipes still work
					// while the list is told about each lift.
					performLvAction(event);
				}

				return false;
			}

		});
	}

	private void performLvAction(MotionEvent event) {
		int index = vp.getCurrentItem();
		// On a FragmentPagerAdapter, instantiateItem returns the fragment already added for that
		// position if there is one, so this reaches the visible page. Its view can still be null
		// before it is created, hence the check below.
		BaseListFragment f = (BaseListFragment) adapter.instantiateItem(vp,index);
		View rootv = f.getView();
		
		if (rootv != null) {
			RefreshListView fl = (RefreshListView) rootv.findViewById(R.id.lv);
			if (fl != null) {
				fl.touchMissing();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// 进入频道编辑页面
		LauncherHelper.startActivity(getActivity(),new Intent(getActivity(), EditIndicatorActivity.class));

	}

	/****
	 * 这里由每一个具体的实现小类去实现
	 * 
	 * @param tableName
	 */
	protected abstract List<ContentValues> getNavigationData(String tableName);

	/***
	 * 根据表名初始化此对象中的必须数据
	 * 
	 * @param tableName
	 */
	protected void initData(String tableName) {
		// Resets to page 0 before the buttons are rebuilt, matching the first button that
		// initNavigation checks.
		vp.setCurrentItem(0);

		// 初始化标题导航容器
		navigationData = getNavigationData(tableName);

		// 绘制标题导航
		this.initNavigation(navigationData);

		// 初始化分页数据
		this.initPageData();

	}

	/***
	 * 这里由每一个具体的实现小类去实现
	 */
	protected abstract void initPageData();

	/***
	 * 绘制标题导航
	 * 
	 * @param data
	 */
	protected void initNavigation(List<ContentValues> data) {
		int W = 0;
		int H = 0;
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		radioGroup.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			RadioButton newsIndicater = (RadioButton) inflater.inflate(
					R.layout.zennotec_news_item_indicator, null);
			String title = data.get(i).getAsString("name");
			// Width in dp grows with title length: a four-character title gives 16 + 4 * 21 = 100,
			// which is then passed through G.dip2px.
			W = 16 + title.length() * 21;
			newsIndicater.setWidth(G.dip2px(getActivity(), W));
			H = 42;
			newsIndicater.setHeight(G.dip2px(getActivity(), H));
			newsIndicater.setText(title);
			// Ids start at 1000 so onCheckedChanged can recover the page index by subtracting
			// 1000, keeping button i tied to page i.
			newsIndicater.setId(i + 1000);
			if (i == 0) {
				newsIndicater.setChecked(true);
			}
			radioGroup.addView(newsIndicater);
		}

	}

	// ViewPager的滑动监听器
	@Override
	public void onPageScrollStateChanged(int state) {

		// Loads only once scrolling settles, so pages passed over mid-swipe are not loaded.
		// onPageSelected checks the button, whose change listener has usually already updated
		// CURRENT_PAGE_INDEX, so this check then skips a second load.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int index = vp.getCurrentItem();

			if (index != CURRENT_PAGE_INDEX) {
				CURRENT_PAGE_INDEX = index;
				BaseListFragment f = (BaseListFragment) adapter.instantiateItem(
						vp, index);
				f.loadInitData();
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		RadioButton currentCheck = (RadioButton) radioGroup
				.getChildAt(position);

		Logs.d("position----" + position + "    " + (currentCheck == null));
		if (currentCheck != null) {
			currentCheck.setChecked(true);
			// Scroll offset is the current button's width times the position: a 100 px button at
			// page 3 scrolls the row to x = 300.
			indicatorScrollView.smoothScrollTo(currentCheck.getWidth()
					* position, 0);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = checkedId - 1000;
		Logs.d("check----" + checkedId + "    " + index);
		// Jumps without animation so the pager lands on the chosen tab at once.
		vp.setCurrentItem(index, false);
		if (index != CURRENT_PAGE_INDEX) {
			CURRENT_PAGE_INDEX = index;
			BaseListFragment baseListFragment = (BaseListFragment) adapter
					.instantiateItem(vp, index);
			baseListFragment.loadInitData();
		}

	}
	
	
	/**
	 * Header views found in onCreateView, where the title is set to fixed text.
	 */
	private TextView indexHeadTitle;

	private ImageView indexHeadBackButton;

}
