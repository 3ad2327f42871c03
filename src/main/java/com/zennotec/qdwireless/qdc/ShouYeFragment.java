/*
 * Builds the home tab: a ViewPager of list pages sits under a row of radio-button tabs inside a
 * horizontal scroll view. The titles array drives both sides. initPage creates one list fragment
 * per title, and initNavigation creates one tab per title whose id is 1000 plus its index.
 * Checking a tab maps that id back to a page in onCheckedChanged, and swiping to a page checks its
 * tab and scrolls the strip in onPageSelected. A touch listener on the pager forwards a lost
 * finger-up to the list on the current page.
 */
package com.zennotec.qdwireless.qdc;

import android.content.ContentValues;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.qdc.entity.RefreshListView;
import com.zennotec.qdwireless.qdc.entity.RefreshListViewWithADFragment;

import java.util.ArrayList;
import java.util.List;

public class ShouYeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{

	HorizontalScrollView indicatorScrollView;
	ViewPager viewPager;
	RadioGroup radioGroup;
	SimplePagerAdapter adapter;
	//指示条宽高
	protected final int INDICATOR_W = 48;
	protected final int INDICATOR_H = 28;
	List<ContentValues> indicatorList = new ArrayList<ContentValues>();
	
	List<Fragment> pageData = new ArrayList<Fragment>();
	TextView titleTextView;
	ImageView indexHeadBackButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.qdclub_shou_ye_fragment_layout, container, false);
		indicatorScrollView = (HorizontalScrollView) rootView.findViewById(R.id.indicatorScrollView);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		
		titleTextView = (TextView) rootView.findViewById(R.id.indexHeadTitle);
		titleTextView.setText("热帖");
		
		indexHeadBackButton = (ImageView) rootView.findViewById(R.id.indexHeadBackButton);
	
		indexHeadBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});

		//当对viewpager不满屏幕时，通过这种方式处理在可以的viewpager滑动时出现 两个viewpager同时滑动的问题
		viewPager.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
					case MotionEvent.ACTION_UP:
						handleMotionUpMissing();
						break;
				}
				// Returning false leaves the event unconsumed, so the pager still scrolls as
				// usual; the listener only observes ACTION_UP.
				return false;
			}
			
		});
		
		// pageData must be filled before the adapter is built, because the adapter is handed that
		// list.
		initPage();
		adapter = new SimplePagerAdapter(getChildFragmentManager(), pageData);
		viewPager.setAdapter(adapter);
		// A limit equal to the page count keeps every page's fragment alive on either side of the
		// current one, so lists are not rebuilt while swiping.
		viewPager.setOffscreenPageLimit(titles.length);
		viewPager.setOnPageChangeListener(this);
		
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		// The listener is attached before initNavigation adds the buttons, so adding the first
		// button already checked reaches onCheckedChanged and shows page 0.
		radioGroup.setOnCheckedChangeListener(this);
		initNavigation();
		
		return rootView;
	}

	/**
	 * 在viewpager上侧滑，当移动的幅度不足以使下一个或上一个view可见时，viewpager会恢复原样，在恢复过程中会对view的scroll进行平滑处理，会出现反弹的效果，
	 * 在这种情况下会触发两个viewpager可以动的view的setscroll，即，listview 和 viewpager都会动，也就是说 listview.onTouchEvent(MotionEvent.ACTION_UP)不会被触发
	 * ，在这里，我就手动通知当前页的listview补上这次抬起事件，
	 * 
	 */
	private void handleMotionUpMissing()
	{
		int index = viewPager.getCurrentItem();
		// Asks the adapter for the fragment at the current position. Its view may be null if it
		// has not been created yet, hence the checks, and only pages of the ad list type are
		// searched for the list with id lv.
		Fragment page = (Fragment) adapter.instantiateItem(viewPager, index);
		if(page instanceof RefreshListViewWithADFragment)
		{
			View pageView = page.getView();
			if(pageView!=null)
			{
				RefreshListView listView = (RefreshListView)pageView.findViewById(R.id.lv);
				if(listView!=null)
				{
					listView.touchMissing();
				}
			}
		}
	}
	
	private final String[] titles = new String[]{
			"头条"
	};
	
	protected void initPage()
	{
		for(int i=0;i<titles.length;i++)
		{
			Bundle b = new Bundle();
			RefreshListViewWithADFragment fragment=new RefreshListViewWithADFragment();
			b.putString("url", "http://hot.club.example/api/club.php?step=5&p=");
			// Only the first page loads its data on creation; the others are created with the flag
			// false and are told with selected() in onCheckedChanged when their tab is checked.
			if(i==0)
			{
				b.putBoolean("IS_LOAD_DATA", true);
			}
			else
			{
				b.putBoolean("IS_LOAD_DATA", false);
			}
			fragment.setArguments(b);
			pageData.add(fragment);
		}
	}
	
	protected void initNavigation()
	{
		radioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for(int i=0;i<titles.length; i++)
		{
			RadioButton newsIndicater = (RadioButton) inflater.inflate(R.layout.qdclub_news_item_indicator, null);
			String title = titles[i];
			// Width grows with title length at 16 dp per character plus 16 dp, so the
			// two-character title gives 48 dp; applyDimension turns that into pixels for the
			// screen density.
			int w = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title.length()*16+16, ShouYeFragment.this.getResources().getDisplayMetrics()));
			int h = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_H, ShouYeFragment.this.getResources().getDisplayMetrics()));
			newsIndicater.setWidth(w);
			newsIndicater.setHeight(h);
			newsIndicater.setText(title);
			// The offset of 1000 is undone in onCheckedChanged, which subtracts it to get the page
			// index.
			newsIndicater.setId(i+1000);
			if(i==0)
			{
				newsIndicater.setChecked(true);
			}
			radioGroup.addView(newsIndicater);
		}
	}
	
	/**
	 * 滑动状态改变时调用。  
	 * @param state
	 * 0：什么都没做 
	 * 1：开始滑动 
	 * 2：正在滑向目标页  
	 */
	public void onPageScrollStateChanged(int state) {
		
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * 当新的页面被选中时调用。 
	 * position - 新选中页面的位置
	 */
	public void onPageSelected(int position) {
		// The button at the page's index is that page's tab; null means there are fewer tabs than
		// pages.
		RadioButton currentCheck = (RadioButton)radioGroup.getChildAt(position);
		if(currentCheck!=null){
			// Checking it fires onCheckedChanged, which only asks for the page that is already
			// current.
			currentCheck.setChecked(true);
			int distance = 0;
			// Sums the pixel widths of all tabs before the selected one, so scrolling to that sum
			// brings the selected tab's left edge to the strip's left edge; for position 2 with
			// tabs 120 and 150 px wide it scrolls to 270.
			for(int i=0;i<position;i++){
				distance = distance + radioGroup.getChildAt(i).getWidth();
			}
			indicatorScrollView.smoothScrollTo(distance, 0);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reverses the id scheme of initNavigation: id 1000 is page 0 and 1001 is page 1.
		int index = checkedId-1000;
		if(index==0)
		{
			viewPager.setCurrentItem(0, false);
		}
		else
		{
			// Pages after the first were created with IS_LOAD_DATA false and are notified with
			// selected() here; the cast holds because initPage only puts
			// RefreshListViewWithADFragment pages into pageData.
			viewPager.setCurrentItem(index, false);
			((RefreshListViewWithADFragment)pageData.get(index)).selected();
		}
	}

}
