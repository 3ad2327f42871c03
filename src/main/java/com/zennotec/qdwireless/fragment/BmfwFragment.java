/*
 * Shows grouped service entries in an expandable list, with a horizontal row of group tabs kept in
 * step with scrolling. initView resets the progress layout and gets the shared BmfwModel.
 * requestData then either reuses the model's parsed data or fetches JSON and hands it to the
 * model, after which showData builds the adapter, expands every group and creates one tab per
 * group. Scrolling selects the tab of the group at the top, and tapping a tab jumps the list to
 * its group. Opening an entry or selecting a tab clears its tip badge and records that through
 * BmfwModel.
 */
package com.zennotec.qdwireless.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import http.ResponseHandler;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.model.BmfwModel;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.HTabView;
import com.zennotec.qdwireless.view.ProgressLayout;

import entity.ContentItem;

import home.CategoryExpandableAdapter;

import java.util.ArrayList;

import app.util.ApiClient;
import app.util.NavHelper;
import app.util.ToastUtil;

import org.apache.http.Header;

public class BmfwFragment extends Fragment implements View.OnClickListener {
    private Unbinder unbinder = null;
    @BindView(R.id.exlist)
    ExpandableListView exlist;
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;

    private HTabView tabBar;

    /**
     * Group headers are read by key ("cate", "tip_num", "cate_id", "update_time"); index i here is
     * also the tag of tab i and the group position in the adapter.
     */
    private ArrayList<ContentValues> groupList;
    /**
     * Children of each group, parallel to groupList by index.
     */
    private ArrayList<ArrayList<ContentItem>> dataList;
    private CategoryExpandableAdapter adapter;
    private ArrayList<View> tabViews;
    private LinearLayout tabContainer;
    private BmfwModel model;
    /**
     * Highlighting and unhighlighting always go through this field, so only one tab looks selected
     * at a time.
     */
    private View selectedTab;
    /**
     * 10 dp in pixels, used as the x coordinate of the probe point that finds the group at the
     * list's top edge.
     */
    private int gapPx = 0;
    /**
     * Group whose tab the scroll listener last selected; it starts at 0 to match tab 0, which
     * showData highlights.
     */
    private int currentGroup = 0;
    public BmfwFragment() {
        // Required empty public constructor
    }

    private void requestData() {
        // When the model reports that no request is needed, its cached groups are shown without a
        // network call.
        if (!model.isNeedRequest()) {
            showData();
            return;
        }

        ApiClient.getInstance(getContext()).fetchBmfwAll(new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (progressLayout == null || getView() == null) {
                    return;
                }
                progressLayout.showError();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // The model is updated before the view check, so fetched data is kept even when
                // the view is gone and a later initView can reuse it.
                model.setJson(json);
                if (progressLayout == null || getView() == null) {
                    return;
                }
                showData();
            }
        });
    }

    private void initView() {
        progressLayout.reset();
        progressLayout.setLoading(true);

        model = BmfwModel.shareInstance(getContext());
        gapPx = NavHelper.dpToPx(getContext(), 10.0F);
        requestData();
    }

    private void showData() {
        progressLayout.setLoading(false);
        groupList = model.getGroupList();
        dataList = model.getDataList();

        adapter = new CategoryExpandableAdapter(getContext(), groupList, dataList);
        exlist.setAdapter(adapter);
        // A null indicator removes the expand/collapse arrow; every group is expanded right after
        // this.
        exlist.setGroupIndicator(null);

        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            exlist.expandGroup(i);
        }

        exlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ExpandableListView exView = (ExpandableListView) view;
                // Probes the point gapPx pixels in from the left at the list's top edge;
                // INVALID_POSITION means nothing lies there, for example in an empty list.
                int position = view.pointToPosition(gapPx, 0);
                if (position == AbsListView.INVALID_POSITION) {
                    return;
                }

                // Flat positions count group headers and children together, so the packed position
                // is needed to recover the group; -1 means no group.
                long pos = exView.getExpandableListPosition(position);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                if (groupPos == -1) {
                    return;
                }

                // Comparing with currentGroup makes the tab work, including the tip reset, run
                // once per group change instead of on every scroll frame.
                if (groupPos != currentGroup) {
                    selectGroupTab(groupPos);
                    currentGroup = groupPos;
                }
            }
        });

        adapter.setOnChildClickListener(new CategoryExpandableAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition, ContentItem item) {
                // The click is reported for every entry, including one that then sends the user to
                // log in.
                ApiClient.getInstance(getActivity()).clickBmfw(String.valueOf(item.getId()));

                String actionString = item.getAction();
                // Entries with needLogin 1 open the login screen instead of their action when no
                // user is logged in, and the return also keeps their tip badge.
                if (item.getNeedLogin() == 1 && !UserModel.sharedInstance(getContext()).isLogin()) {
                    ToastUtil.showShortToast(getContext(), "请先进行登录");

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    if (actionString.startsWith("zhqd://")) {
                        NavHelper.handleScheme(actionString, getContext());
                    } else {
                        NavHelper.openWebPage(getContext(), NavHelper.buildUrl(actionString, getContext(), false), false, false, item.getTitle());
                    }
                }

                // Setting the tip count to 0 in the adapter's data and saving it with the entry's
                // id and update time stops the badge from coming back; notifyDataSetChanged
                // redraws the list.
                if (item.getTipNum() > 0) {
                    item.setTipNum(0);
                    ArrayList<ContentItem> itemList = dataList.get(groupPosition);
                    itemList.set(childPosition, item);
                    dataList.set(groupPosition, itemList);

                    BmfwModel.setFunctionItemTipStatus(getContext(), item.getId(), item.getUpdateTime());

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // init tabView
        tabBar = getView().findViewById(R.id.nav_bmfw_tab_bar);
        tabContainer = getView().findViewById(R.id.bmfw_tab_container);
        tabViews = new ArrayList<>();
        // Removing earlier tabs first stops a repeated showData from adding a second set.
        tabContainer.removeAllViews();
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Each tab gets a fifth of the screen width, so on a 1080 px screen tabs are 216 px wide,
        // five fit on screen and further tabs scroll inside tabBar.
        int w = dm.widthPixels / 5;
        for (int i = 0; i < groupList.size(); i++) {
            ContentValues group = groupList.get(i);
            // Index i becomes the tab's tag, which onClick uses as the group position; each group
            // must carry tip_num, because it is unboxed to int.
            View tabView = createTabView(group.getAsString("cate"), group.getAsInteger("tip_num"), i, w);
            tabContainer.addView(tabView);

            tabView.setOnClickListener(this);

            if (i == 0) {
                selectedTab = tabView;
                highlightTab(selectedTab);
            }

            tabViews.add(tabView);
        }
    }

    private View createTabView(String name, int num, int tag, int w) {
        View tabView = View.inflate(getContext(), R.layout.item_nav_bmfw_tab, null);

        tabView.setLayoutParams(new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = tabView.findViewById(R.id.nav_bmfw_tab_name);
        title.setText(name);
        tabView.setTag(tag);

        TextView tv = tabView.findViewById(R.id.nav_bmfw_group_tab_tip);
        // The badge is only made visible here; for a count of zero or less it keeps the layout's
        // own visibility.
        if (num > 0) {
            tv.setVisibility(View.VISIBLE);
        }

        return tabView;
    }

    private void highlightTab(View v) {
        int textColor = R.color.ui_70619A;
        TextView name = v.findViewById(R.id.nav_bmfw_tab_name);
        TextView tab = v.findViewById(R.id.nav_bmfw_tab);
        TextView numTab = v.findViewById(R.id.nav_bmfw_group_tab_tip);
        // Highlighting hides the tip badge, and unhighlightTab does not bring it back.
        numTab.setVisibility(View.INVISIBLE);
        tab.setVisibility(View.VISIBLE);
        name.setTextColor(getResources().getColor(textColor));
    }

    private void unhighlightTab(View v) {
        TextView name = v.findViewById(R.id.nav_bmfw_tab_name);
        TextView tab = v.findViewById(R.id.nav_bmfw_tab);
        tab.setVisibility(View.INVISIBLE);
        name.setTextColor(getResources().getColor(R.color.black));
    }

    private void selectGroupTab(int position) {
        // A group position with no matching tab is ignored.
        if (position >= tabViews.size()) {
            return;
        }

        View tab = tabViews.get(position);
        if (selectedTab != null) {
            unhighlightTab(selectedTab);
        }

        selectedTab = tab;
        highlightTab(selectedTab);
        // Passes the tab's left edge and width to tabBar; both are 0 until the tab has been laid
        // out.
        tabBar.scrollToCenter(selectedTab.getLeft(), selectedTab.getWidth());

        ContentValues group = groupList.get(position);
        // A positive tip_num is set to 0 and saved with the group's cate_id and update_time, so
        // this happens once per group; groups without the key are skipped.
        if (group != null && group.containsKey("tip_num") && group.getAsInteger("tip_num") > 0) {
            group.put("tip_num", 0);
            groupList.set(position, group);

            BmfwModel.setGroupItemTipStatus(getContext(), group.getAsInteger("cate_id"), group.getAsString("update_time"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding here sets the bound views to null; a response that arrives later then leaves
        // the views alone.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmfw, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    public void onClick(View v) {
        // Only views with a non-negative Integer tag, which here means the group tabs, are
        // handled.
        if ((Integer) v.getTag() == null || (Integer) v.getTag() < 0) {
            return;
        }

        if (selectedTab != null) {
            unhighlightTab(selectedTab);
        }

        selectedTab = v;
        highlightTab(selectedTab);

        // Jumps the list only to a group that exists in the adapter; currentGroup is not changed
        // here, so the scroll listener compares against its last value once the list moves.
        if ((Integer) v.getTag() < adapter.getGroupCount()) {
            exlist.setSelectedGroup((Integer) v.getTag());
        }
    }
}
