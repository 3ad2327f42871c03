/*
 * Lets the user view and edit a personal selection of functions. A draggable grid shows the
 * selected items held by sbModel, and an expandable list grouped by category shows every item that
 * loadData fetches from the server into bmfwModel. A horizontal tab strip mirrors those groups:
 * scrolling the list highlights the matching tab, and tapping a tab jumps the list to its group.
 * The edit menu item turns on edit mode. In that mode, list clicks add or remove items, grid
 * clicks remove them, drags reorder them, and each change sets isDataChanged. Saving calls
 * sbModel.saveDataList and finishes with RESULT_OK, while leaving asks about saving only when
 * something changed.
 */
package com.zennotec.qdwireless.common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennotec.qdwireless.model.BmfwModel;
import com.zennotec.qdwireless.model.SelectedBmfwModel;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.DragGridView;
import com.zennotec.qdwireless.view.HTabView;

import home.FunctionGridAdapter;
import home.SelectableExpandableAdapter;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;

import app.util.ApiClient;
import app.util.NavHelper;
import app.util.ToastUtil;

import http.ResponseHandler;
import entity.ContentItem;

import org.apache.http.Header;

public class ManageHomeFunctionActivity extends BaseActivity
        implements AbsListView.OnScrollListener, View.OnClickListener {
    private DragGridView dragGrid;
    private FunctionGridAdapter gridAdapter;
    private SelectableExpandableAdapter expandableAdapter;
    private ExpandableListView expandableList;
    private BmfwModel bmfwModel;
    private SelectedBmfwModel sbModel;
    private ProgressDialog loadingDialog;
    private ArrayList<ContentValues> groupList;
    private ArrayList<ArrayList<ContentItem>> dataList;
    private HTabView tabView;
    private LinearLayout tabLayout;
    private ArrayList<View> tabViews;
    private View currentTabView;
    /**
     * X offset, set to 10dp converted to pixels in init, at which onScroll probes the list's top
     * edge to find the group shown first.
     */
    private int touchX = 0;
    /**
     * Group index whose tab was last highlighted by scrolling; it starts at 0 to match the first
     * tab that initTabView selects.
     */
    private int currentGroup = 0;
    /**
     * Kept from onCreateOptionsMenu so the edit action can later reveal the save item.
     */
    private Menu main_menu;
    //记录数据是否发生更改
    private boolean isDataChanged = false;
    //记录是否处于编辑模式
    private boolean isEditing = false;
    private TextView vEditTextView;

    /**
     * The dialog is shown before the request and dismissed in both callbacks. On failure the views
     * are never built, so expandableAdapter stays null and the edit action stays inert.
     */
    private void loadData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ApiClient.getInstance(this).fetchBmfwAll(new ResponseHandler() {
            @Override
            public void onFailure(int errorCode, Header[] headers, byte[] response, Throwable error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset before bmfwModel parses it;
                // populateViews then reads the group and item lists from that parsed state.
                String responseText = new String(response);
                bmfwModel.setJson(responseText);
                populateViews();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * groupList and dataList are shared by the list adapter, the tab strip and the click handlers,
     * all indexed by the same group position.
     */
    private void populateViews() {
        groupList = bmfwModel.getGroupList();
        dataList = bmfwModel.getDataList();
        initExpandableListView();
        initTabView();
    }


    private void initExpandableListView() {
        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableAdapter = new SelectableExpandableAdapter(this, groupList, dataList);
        expandableAdapter
                .setOnChildClickListener(
                        new SelectableExpandableAdapter.OnChildClickListener() {
                            @Override
                            public void onChildClick(int groupPosition, int childPosition, int status) {
                                // A pending tip count is cleared on any tap, in either mode, and
                                // the cleared state is stored per item id and update time so it
                                // stays cleared.
                                ContentItem item = dataList.get(groupPosition).get(childPosition);
                                if (item.getTipNum() > 0) {
                                    item.setTipNum(0);
                                    ArrayList<ContentItem> itemsList = dataList.get(groupPosition);
                                    itemsList.set(childPosition, item);
                                    dataList.set(groupPosition, itemsList);
                                    BmfwModel.setFunctionItemTipStatus(ManageHomeFunctionActivity.this, item.getId(), item.getUpdateTime());
                                    expandableAdapter.notifyDataSetChanged();
                                }
                                // Outside edit mode a tap opens the function instead of changing
                                // the selection.
                                if (!isEditing) {
                                    openFunction(item);
                                } else {
                                    // A status of 1 means the child is being checked and is added;
                                    // any other status removes it.
                                    if (status == 1) {
                                        // sbModel may refuse the add, and then its error text is
                                        // shown and the selection and isDataChanged stay
                                        // untouched.
                                        boolean added = sbModel.addItem(item);
                                        if (added) {
                                            gridAdapter.notifyDataSetChanged();
                                            bmfwModel.setItemSelected(item.getId());
                                            isDataChanged = true;
                                        } else {
                                            ToastUtil.showShortToast(ManageHomeFunctionActivity.this, sbModel.getError());
                                        }
                                    } else {
                                        boolean removed = sbModel.delItem(item.getId());
                                        if (removed) {
                                            gridAdapter.notifyDataSetChanged();
                                            bmfwModel.unItemSelected(item.getId());
                                            isDataChanged = true;
                                        }
                                    }
                                    // After either branch the current selection is pushed back
                                    // into bmfwModel, the list is redrawn, and the grid's disabled
                                    // position follows the new selection size.
                                    bmfwModel.setSelectedBmfwModel(sbModel);
                                    expandableAdapter.notifyDataSetChanged();
                                    updateDisabledPosition();
                                }
                            }
                        });
        expandableList.setAdapter(expandableAdapter);
        expandableList.setGroupIndicator(null);
        // Every group is expanded so all children are visible and the scroll-to-tab mapping in
        // onScroll can reach every group.
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            expandableList.expandGroup(i);
        }
        expandableList.setOnScrollListener(this);
    }

    private void initTabView() {
        tabView = (HTabView) findViewById(R.id.htab_view);
        tabLayout = (LinearLayout) findViewById(R.id.htab_layout);
        tabViews = new ArrayList<>();

        // Clearing first keeps a repeated load from stacking a second set of tabs.
        tabLayout.removeAllViews();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each tab is one fifth of the screen width, so five fit across: a 1080px wide screen
        // gives 216px tabs.
        final int scrWidth = outMetrics.widthPixels / 5;
        for (int i = 0; i < groupList.size(); i++) {
            ContentValues cv = groupList.get(i);
            View v = createTabView(cv.getAsString("cate"), cv.getAsInteger("tip_num"), i, scrWidth);
            tabLayout.addView(v);
            v.setOnClickListener(this);
            // The first tab starts selected, matching the initial currentGroup of 0.
            if (i == 0) {
                currentTabView = v;
                selectTab(v);
            }
            tabViews.add(v);
        }
    }

    /**
     * The tag stores the group index, which onClick reads to scroll the list. The tip dot is shown
     * only when the group's tip count is positive.
     */
    private View createTabView(String text, int tip, int position, int width) {
        View view = View.inflate(this, R.layout.item_htabbar, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        TextView titleView = (TextView) view.findViewById(R.id.text);
        titleView.setText(text);
        view.setTag(position);

        if (tip > 0) {
            TextView vTipView = (TextView) view.findViewById(R.id.tip_view);
            vTipView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void openFunction(ContentItem item) {
        String url = item.getUrl();
        // A login-only item opened while logged out shows a hint and the login screen, then
        // returns without opening the item.
        if (item.getLoginRequired() == 1 && !UserModel.sharedInstance(this).isLogin()) {
            ToastUtil.showShortToast(this, "请先进行登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (url.startsWith("zhqd://")) {
            NavHelper.handleScheme(url, this);
        } else {
            url = NavHelper.buildUrl(url, this, false);
            NavHelper.openWebPage(this, url, false, false, item.getTitle());
        }
    }

    /**
     * Selecting hides the tip dot as well. deselectTab does not show it again, so a group's dot
     * stays hidden once its tab has been selected.
     */
    private void selectTab(View tabView) {
        TextView titleView = (TextView) tabView.findViewById(R.id.text);
        TextView vIndicator = (TextView) tabView.findViewById(R.id.indicator);
        TextView vTip = (TextView) tabView.findViewById(R.id.tip_view);
        vTip.setVisibility(View.INVISIBLE);
        vIndicator.setVisibility(View.VISIBLE);
        titleView.setTextColor(this.getResources().getColor(R.color.zennotec_red));
    }

    private void deselectTab(View tabView) {
        TextView titleView = (TextView) tabView.findViewById(R.id.text);
        TextView vIndicator = (TextView) tabView.findViewById(R.id.indicator);
        vIndicator.setVisibility(View.INVISIBLE);
        titleView.setTextColor(this.getResources().getColor(R.color.black));
    }

    /**
     * 开启编辑模式
     */
    private void enterEditMode() {
        // Dragging, grid editing and list selection are all switched on together, and the disabled
        // position is set from the current selection size.
        dragGrid.setCanDrag(true);
        gridAdapter.beginEditing();
        gridAdapter.setEditing(true);
        expandableAdapter.setSelectable(true);
        isEditing = true;
        updateDisabledPosition();
        vEditTextView.setVisibility(View.VISIBLE);
    }

    private void highlightGroupTab(int groupIndex) {
        // Indexes past the tab count are ignored.
        if (groupIndex < tabViews.size()) {
            View v = tabViews.get(groupIndex);
            if (currentTabView != null) {
                deselectTab(currentTabView);
            }
            currentTabView = v;
            selectTab(currentTabView);
            // Scrolls the tab strip so the newly highlighted tab sits near its center.
            tabView.scrollToCenter(v.getLeft(), v.getWidth());

            ContentValues cv = groupList.get(groupIndex);
            // A group's tip count is cleared only the first time its tab is reached by scrolling,
            // and the cleared state is stored by cate_id and update_time.
            if (cv != null && cv.containsKey("tip_num") && cv.getAsInteger("tip_num") > 0) {
                cv.put("tip_num", 0);
                groupList.set(groupIndex, cv);
                BmfwModel.setGroupItemTipStatus(this, cv.getAsInteger("cate_id"), cv.getAsString("update_time"));
            }
        }
    }

    /**
     * 退出编辑，终止操作
     */
    private void confirmExit() {
        // With no changes the screen closes at once and no result is set.
        if (!isDataChanged) {
            this.finish();
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("是否保存此次编辑？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sbModel != null) {
                            sbModel.saveDataList();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }).create().show();
    }

    /**
     * Passes the count of selected items to the grid. With 3 items selected, the value passed is
     * 3, the first index after them.
     */
    private void updateDisabledPosition() {
        int position = sbModel.getDataList().size();
        dragGrid.setDisabledItemPoisition(position);
    }

    private void init() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.app_loading_hint));
        // sbModel is built first because bmfwModel takes it in its constructor. dragGrid must
        // already be found, which onCreate does before calling init.
        sbModel = new SelectedBmfwModel(this);
        bmfwModel = new BmfwModel(sbModel, this);
        bmfwModel.setState(BmfwModel.State.EDIT);
        gridAdapter = new FunctionGridAdapter(this, sbModel.getDataList());

        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at or past the number of selected items are ignored, so only real selected
                // entries react.
                if (position >= sbModel.getDataList().size()) {
                    return;
                }
                ContentItem item = sbModel.getDataList().get(position);
                if (!isEditing) {
                    openFunction(item);
                } else {
                    // A grid tap in edit mode always removes the item and marks the data changed;
                    // the list is refreshed too, so that item's check state follows.
                    sbModel.delItem(item.getId());
                    isDataChanged = true;
                    gridAdapter.notifyDataSetChanged();
                    bmfwModel.unItemSelected(item.getId());
                    expandableAdapter.notifyDataSetChanged();
                    bmfwModel.setSelectedBmfwModel(sbModel);
                    updateDisabledPosition();
                }
            }
        });

        dragGrid.setAdapter(gridAdapter);

        dragGrid.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onPositionChanged(int fromIndex, int toIndex) {
                // The drag result is applied to sbModel, and the grid redraws from it.
                sbModel.swapItem(fromIndex, toIndex);
                isDataChanged = true;
                gridAdapter.notifyDataSetChanged();
            }
        });
        touchX = NavHelper.dpToPx(this, 10.0F);

        // Loading starts only after the models and grid are wired, because the success callback
        // uses them.
        loadData();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // Views without an integer tag, or with a negative one, are not tabs and are ignored.
        if (v.getTag() == null || (int) v.getTag() < 0) {
            return;
        }
        if (currentTabView != null) {
            deselectTab(currentTabView);
        }
        currentTabView = v;
        selectTab(currentTabView);
        // The list jumps only when the tab's index is a real group. currentGroup is not updated
        // here, so the next scroll highlights from whichever group is at the top.
        if ((int) v.getTag() < expandableAdapter.getGroupCount()) {
            expandableList.setSelectedGroup((int) v.getTag());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_homefunction);
        dragGrid = (DragGridView) findViewById(R.id.drag_grid);
        vEditTextView = (TextView) findViewById(R.id.status_text_view);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manage_homefunction_menu, menu);
        main_menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            // The toast reports whether saving worked, but RESULT_OK is set and the screen closes
            // in both cases.
            if (sbModel.saveDataList()) {
                ToastUtil.showShortToast(this, "保存成功");
            } else {
                ToastUtil.showShortToast(this, "保存失败，请稍后再试");
            }
            setResult(RESULT_OK);
            this.finish();
        }
        // The edit action works only after the data has loaded. It swaps the edit item for the
        // save item and enters edit mode only when the menu reference is known.
        if (id == R.id.action_edit && expandableAdapter != null) {
            item.setVisible(false);
            if (main_menu != null) {
                MenuItem save_item = main_menu.findItem(R.id.action_save);
                save_item.setVisible(true);
                enterEditMode();
            }
        }
        // The toolbar back arrow goes through the same save prompt as the back key.
        if (id == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the page timing that onResume starts, so each visit is counted between resume and
        // pause.
        StatService.onPageEnd(this, "功能编辑页面");
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onPageStart(this, "功能编辑页面");
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ExpandableListView expandableListView = (ExpandableListView) absListView;
        // Probes the row at the list's top edge, 10dp in from the left. If no row is there, the
        // highlighted tab is left alone.
        int firstPosition = absListView.pointToPosition(touchX, 0);
        if (firstPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        // Converts the flat row position to a packed group and child position. The tab changes
        // only when the top row belongs to a different valid group than before.
        long pos = expandableListView.getExpandableListPosition(firstPosition);
        int groupIdx = ExpandableListView.getPackedPositionGroup(pos);
        if (groupIdx != -1 && groupIdx != currentGroup) {
            highlightGroupTab(groupIdx);
            currentGroup = groupIdx;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
