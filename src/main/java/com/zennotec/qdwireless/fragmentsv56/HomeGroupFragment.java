/*
 * Hosts a row of six tabs above a pager of news list pages, plus a search box that opens
 * SearchActivity. Once the view is inflated and bound, setupViews styles the search box, builds
 * the tabs and the page list, and links them both ways: choosing a tab moves the pager, and a page
 * change selects the matching tab, records currentPage and asks that page to lazy-load. The
 * fragments list is shared by the page listener, the pager adapter and refreshCurrentPage, so its
 * order must match the tab order.
 */
package com.zennotec.qdwireless.fragmentsv56;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.NewsItemFragment;
import com.zennotec.qdwireless.search.SearchActivity;
import com.zennotec.qdwireless.view.SimpleHTabView;

import interfaces.Refreshable;

import java.util.ArrayList;

import app.util.NavHelper;
import app.util.ShapeBuilder;

public class HomeGroupFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDetach; the bound view fields are usable only in
     * between.
     */
    private Unbinder unbinder = null;
    /**
     * Index i holds the page shown at pager position i and selected by tab i; the adapter
     * overwrites entries with the instances the fragment manager actually shows.
     */
    private ArrayList<Fragment> fragments = null;
    /**
     * Pager position last reported by onPageSelected; starts at 0, matching the tab selected in
     * setupViews.
     */
    private int currentPage = 0;

    @BindView(R.id.simpleHTabView)
    SimpleHTabView simpleHTabView;

    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public HomeGroupFragment() {

    }

    private void setupViews() {
        // Rounded search background: translucent fill normally, light gray while pressed, with a
        // 20dp radius converted to pixels.
        StateListDrawable drawable1 = ShapeBuilder.create()
                .setNormalColorHex("#30FFFFFF")
                .setCornerRadius(NavHelper.dpToPx(getContext(), 20.0F))
                .setPressedColor(Color.LTGRAY)
                .buildSelector();
        searchLayout.setBackground(drawable1);
        simpleHTabView.initViews();
        simpleHTabView.setTabWidth(NavHelper.dpToPx(getActivity(), 40.0F));
        // Tab order must match the fragments list below, since a tab index is used directly as a
        // pager index.
        simpleHTabView.addTab("热点");
        simpleHTabView.addTab("文旅");
        simpleHTabView.addTab("体育");
        simpleHTabView.addTab("房产");
        simpleHTabView.addTab("教育");
        simpleHTabView.addTab("健康");
        simpleHTabView.setSelected(0);
        simpleHTabView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Six pages, one per tab and in the same order; each gets its position index and the feed
        // address for its category.
        fragments = new ArrayList<>();
        fragments.add(NewsItemFragment.newInstance(0, "https://portal.example/api/v3_index/list?tab=home"));
        fragments.add(NewsItemFragment.newInstance(1, "https://portal.example/api/v3_index/list?tab=wenlv"));
        fragments.add(NewsItemFragment.newInstance(2, "https://portal.example/api/v3_index/list?tab=tiyu"));
        fragments.add(NewsItemFragment.newInstance(3, "https://portal.example/api/v3_index/list?tab=fangchan"));
        fragments.add(NewsItemFragment.newInstance(4, "https://portal.example/api/v3_index/list?tab=jiaoyu"));
        fragments.add(NewsItemFragment.newInstance(5, "https://portal.example/api/v3_index/list?tab=jiankang"));

        // Uses the child fragment manager, so the pages belong to this fragment and follow its
        // lifecycle.
        HomeGroupPagerAdapter adapter = new HomeGroupPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Margin in dp is the page count minus one, so six pages give 5dp, then converted to
        // pixels.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                fragments.size() -1,
                getResources().getDisplayMetrics()
        );
        viewPager.setPageMargin(margin);
        // A limit equal to the page count keeps every page's fragment alive beside the visible one
        // instead of rebuilding it on each swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float pageOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded for refreshCurrentPage.
                currentPage = position;
                // Keeps the tab strip in step with swipes; the cast that follows requires every
                // page to implement Refreshable, or it throws ClassCastException.
                simpleHTabView.setSelected(position);
                ((Refreshable) fragments.get(position)).lazyLoad();
                // 通知销毁一个和获取一个界面
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // Only fragments already added are notified: the selected page gets onResume
                    // and every other added page gets onPause, called directly rather than through
                    // a real lifecycle change.
                    if (fragment.isAdded()) {
                        if (position == i) {
                            fragment.onResume(); // 获取焦点
                        } else {
                            fragment.onPause(); // 失去焦点
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle, which onCreate reads but takes nothing
     * from.
     */
    public static HomeGroupFragment newInstance() {
        HomeGroupFragment fragment = new HomeGroupFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bound as the search box's click handler; the switch acts only on searchLayout, so any other
     * id does nothing.
     */
    @OnClick(R.id.searchLayout)
    public void btnClick(View view) {
        switch(view.getId()) {
            case R.id.searchLayout:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the visible page to the top and reloads it; does nothing before setupViews has
     * filled the list, and the page at currentPage must be a NewsItemFragment for the cast.
     */
    public void refreshCurrentPage() {
        if (fragments != null && fragments.size() > 0) {
            NewsItemFragment fragment = (NewsItemFragment) fragments.get(currentPage);
            fragment.scrollToTopAndRefresh();
        }
    }

    /**
     * Serves pages straight from the shared fragments list, so its count and order follow that
     * list.
     */
    private class HomeGroupPagerAdapter extends FragmentPagerAdapter {

        public HomeGroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment the manager already holds under this position's
            // tag when one exists, for example after recreation; writing it back keeps the list
            // pointing at the instance on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Left empty, so pages scrolled away from are not detached by the adapter and keep their
         * views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_group_fragment, container, false);
        // Binds the BindView fields and the search click handler to this view; the returned
        // unbinder releases them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the bound view fields and the click listener; a second unbind would throw
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound by now, so setupViews can use them; it runs again each time a new view
        // is created.
        setupViews();
    }
}
