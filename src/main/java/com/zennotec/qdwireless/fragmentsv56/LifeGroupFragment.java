/*
 * Shows a single news list page inside a pager, wired the same way as the other group fragments
 * but without a tab strip or search box. Once the view is bound, setupViews builds the one-entry
 * fragments list, hands it to the adapter and listens for page changes to track currentPage and
 * lazy-load the page. refreshCurrentPage uses that position to scroll the page to the top and
 * reload it.
 */
package com.zennotec.qdwireless.fragmentsv56;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.NewsItemFragment;

import interfaces.Refreshable;

import java.util.ArrayList;

public class LifeGroupFragment extends Fragment {

    /**
     * Set in onCreateView and released in onDetach.
     */
    private Unbinder unbinder = null;
    /**
     * Holds one NewsItemFragment at index 0; the adapter may replace it with the instance the
     * fragment manager restores.
     */
    private ArrayList<Fragment> fragments = null;
    /**
     * With only one page, 0 is the only reachable value, so refreshCurrentPage always targets that
     * page.
     */
    private int currentPage = 0;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public LifeGroupFragment() {

    }

    private void setupViews() {
        fragments = new ArrayList<>();
        fragments.add(NewsItemFragment.newInstance(0, "http://portal.example/api/v2_life/list?tab=life"));
        LifeGroupPagerAdapter adapter = new LifeGroupPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Margin is the page count minus one in dp, which comes to 0 here.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                fragments.size() -1,
                getResources().getDisplayMetrics()
        );
        viewPager.setPageMargin(margin);
        // A limit of 1 equals the page count.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float pageOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page must implement Refreshable, or the cast that follows throws
                // ClassCastException.
                currentPage = position;
                ((Refreshable) fragments.get(position)).lazyLoad();
                // 通知销毁一个和获取一个界面
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // Fragments not yet added are skipped; the selected page gets onResume and the
                    // others onPause, invoked directly.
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

    public static LifeGroupFragment newInstance() {
        LifeGroupFragment fragment = new LifeGroupFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Scrolls the current page to the top and reloads it; does nothing before setupViews runs.
     */
    public void refreshCurrentPage() {
        if (fragments != null && fragments.size() > 0) {
            NewsItemFragment fragment = (NewsItemFragment) fragments.get(currentPage);
            fragment.scrollToTopAndRefresh();
        }
    }

    private class LifeGroupPagerAdapter extends FragmentPagerAdapter {

        public LifeGroupPagerAdapter(FragmentManager fm) {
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
            // Keeps the list pointing at the fragment the manager holds for this position, which
            // may be a restored instance rather than the one created in setupViews.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Empty, so the page is never detached by the adapter.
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
        View view = inflater.inflate(R.layout.life_group_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the bound viewPager; calling unbind twice throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }
}
