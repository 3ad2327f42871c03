/*
 * Shows a row of tabs above a ViewPager, with one page for each news category fetched from the
 * server. onViewCreated shows a spinner and calls loadGroups. When the reply has errcode 0, the
 * category list is stored in newsGroups, and setupTabs adds one tab and one NewsItemFragment per
 * category in the same order, so tab index and page index match. Selecting a tab moves the pager;
 * changing the page highlights the tab, calls lazyLoad on the new page, resumes it and pauses the
 * other added pages. A non-zero errcode, a parse error or a request failure shows the progress
 * layout's error view.
 */
package com.zennotec.qdwireless.news;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import http.ResponseHandler;
import interfaces.Refreshable;
import app.util.ApiClient;
import app.util.JsonValuesUtil;
import app.util.ToastUtil;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.view.SimpleHTabView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsGroupFragment extends Fragment {

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    @BindView(R.id.simpleHTabView)
    SimpleHTabView simpleHTabView;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Set in onCreateView; onDetach uses it to clear the bound view fields.
     */
    private Unbinder unbinder = null;
    /**
     * Built in setupTabs; entry i is the page for newsGroups entry i, and TabPagerAdapter reads
     * pages straight from this list.
     */
    private ArrayList<Fragment> fragments = null;
    private ArrayList<ContentValues> newsGroups;
    private int currentPosition = 0;

    private void setupTabs() {
        simpleHTabView.initViews();
        // Each tab is a fifth of the screen width; a 1080-pixel-wide screen gives 216-pixel tabs.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / 5;
        simpleHTabView.setTabWidth(tabWidth);
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < newsGroups.size(); i++) {
            ContentValues values = newsGroups.get(i);
            simpleHTabView.addTab(values.getAsString("name"));
            // The category "id" becomes the NewsItemFragment's url argument. Only the page at
            // index 0 fetches as soon as its view exists; the others wait for lazyLoad.
            Fragment frag = NewsItemFragment.newInstance(i, values.getAsString("id"));
            fragments.add(frag);
        }
        simpleHTabView.setSelected(0);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // The page gap in dp equals the page count minus one; with six categories, 5 dp is
        // converted to pixels for this screen.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                fragments.size() - 1, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        // The limit equals the page count, so the pager keeps every page it has created instead of
        // dropping distant ones.
        viewPager.setOffscreenPageLimit(fragments.size());
        simpleHTabView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Tab positions match page positions because both were added in the same loop.
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                simpleHTabView.setSelected(position);
                Fragment frag = fragments.get(position);
                ((Refreshable) frag).lazyLoad();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    // onResume and onPause are called by hand, and only on fragments already
                    // added, so pages that have not been attached yet are left alone.
                    if (f.isAdded()) {
                        if (position == i) {
                            f.onResume();
                        } else {
                            f.onPause();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void loadGroups() {
        ApiClient.getInstance(getContext()).fetchCategories(new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply can arrive after the bound views were cleared; returning here keeps
                // the handler from touching a null layout.
                if (progressLayout == null) {
                    return;
                }
                // The spinner is hidden before parsing, so a parse exception shows the error
                // view.
                progressLayout.showProgress(false);
                String jsonString = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // A missing "errcode" or "data" throws a JSONException, which the catch below
                    // turns into the error view.
                    int errcode = json.getInt("errcode");
                    if (errcode == 0) {
                        JSONArray array = json.getJSONArray("data");
                        newsGroups = JsonValuesUtil.toValuesList(array);
                        setupTabs();
                    } else {
                        // Any non-zero errcode shows the server's errmsg as a toast and leaves the
                        // tabs unbuilt.
                        ToastUtil.showShortToast(getContext(), json.getString("errmsg"));
                        progressLayout.showError();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressLayout.showError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressLayout != null) {
                    progressLayout.showError();
                }
            }
        });
    }

    public static NewsGroupFragment newInstance() {
        return new NewsGroupFragment();
    }

    public NewsGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the view fields bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_group, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    /**
     * Nothing is written to outState, and the base implementation is not called.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is initialised before the spinner is shown, and the fetch starts only after
        // that, so the spinner covers the whole request.
        progressLayout.init();
        progressLayout.showProgress(true);
        loadGroups();
    }

    /**
     * Serves pages straight from the fragments list, so getCount and getItem always agree with the
     * tabs.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive; nothing is destroyed here.
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
