/*
 * Hosts a two-tab strip over a pager holding a video grid page and a VrFragment page, with a
 * search box that opens SearchActivity. setupViews runs once the view is bound; it styles the
 * search box, adds the tabs and pages in matching order, and links tab selection and page swipes
 * both ways. currentPage records the selected page so refreshCurrentPage can route to the matching
 * fragment type. The bindings are released in onDestroyView.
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
import com.zennotec.qdwireless.news.LiveFragment;
import com.zennotec.qdwireless.news.VrFragment;
import com.zennotec.qdwireless.search.SearchActivity;
import com.zennotec.qdwireless.view.SimpleHTabView;

import interfaces.Refreshable;

import java.util.ArrayList;

import app.util.NavHelper;
import app.util.ShapeBuilder;

public class VideoGroupFragment extends Fragment {

    private Unbinder unbinder = null;
    /**
     * Index 0 is the VideoFragment and index 1 the VrFragment; refreshCurrentPage casts by these
     * positions.
     */
    private ArrayList<Fragment> fragments = null;
    /**
     * Updated in onPageSelected; starts at 0, the tab selected in setupViews.
     */
    private int currentPage = 0;

    @BindView(R.id.simpleHTabView)
    SimpleHTabView simpleHTabView;

    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public VideoGroupFragment() {

    }

    private void setupViews() {
        // Solid fill turning light gray when pressed, with corners rounded to 20dp.
        StateListDrawable drawable1 = ShapeBuilder.create()
                .setNormalColorHex("#F6F6F6")
                .setCornerRadius(NavHelper.dpToPx(getContext(), 20.0F))
                .setPressedColor(Color.LTGRAY)
                .buildSelector();
        searchLayout.setBackground(drawable1);
        simpleHTabView.initViews();
        simpleHTabView.setTabWidth(NavHelper.dpToPx(getActivity(), 40.0F));
        // Tab order must match the fragments list: tab 0 is the video page and tab 1 the
        // VrFragment page.
        simpleHTabView.addTab("视频");
        simpleHTabView.addTab("全景");
        simpleHTabView.setSelected(0);
        simpleHTabView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tab position doubles as pager position.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fragments = new ArrayList<>();
        fragments.add(VideoFragment.newInstance());
        fragments.add(VrFragment.newInstance());

        VideoGroupPagerAdapter adapter = new VideoGroupPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Margin is the page count minus one in dp, giving 1dp here, converted to pixels.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                fragments.size() -1,
                getResources().getDisplayMetrics()
        );
        viewPager.setPageMargin(margin);
        // A limit of 2 keeps both pages alive whichever one is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float pageOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Keeps the tab in step with swipes; both pages must implement Refreshable for the
                // cast that follows, and VideoFragment's lazyLoad is empty.
                simpleHTabView.setSelected(position);
                ((Refreshable) fragments.get(position)).lazyLoad();
                // 通知销毁一个和获取一个界面
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // Only added fragments are notified: the selected one receives onResume and
                    // the other onPause, called directly.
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

    public static VideoGroupFragment newInstance() {
        VideoGroupFragment fragment = new VideoGroupFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only a click on searchLayout opens SearchActivity; any other id falls through.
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
     * Treats any position other than 0 as the VrFragment page at index 1; does nothing before
     * setupViews has built the list.
     */
    public void refreshCurrentPage() {
        if (fragments != null && fragments.size() > 0) {
            if (currentPage == 0) {
                VideoFragment fragment = (VideoFragment) fragments.get(0);
                fragment.scrollToTopAndRefresh();
            } else {
                VrFragment fragment = (VrFragment) fragments.get(1);
                fragment.scrollToTopAndRefresh();
            }
        }
    }

    private class VideoGroupPagerAdapter extends FragmentPagerAdapter {

        public VideoGroupPagerAdapter(FragmentManager fm) {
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
            // Stores the instance the fragment manager actually holds, so the casts in
            // refreshCurrentPage reach the page on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Empty, so scrolled-away pages stay attached to the manager.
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
        View view = inflater.inflate(R.layout.video_group_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException, so the unbinder is cleared once used.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so every view setupViews uses is present.
        setupViews();
    }
}
