/*
 * Shows the shops of one category, chosen by the "type" intent extra, fetched over HTTP and
 * filtered locally as the user types in a search box. onCreate maps the type to a title and
 * category id, starts getListInfo, and wires the row click and the search listeners. getListInfo
 * fills two lists from one response: dianpingListItemEntities backs the adapter and is rewritten
 * by each filter pass, while allDianpingListItemEntities keeps the full result to filter from. A
 * tapped row is stored in a greenDAO history table when the search box has text. The stored rows
 * are shown again, per category id, whenever the search box gains focus.
 */
package com.zennotec.qdwireless.dianping;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.ui.ToastUtil;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.entity.DianpingListAdapter;
import com.zennotec.qdwireless.entity.DianpingListEntity;
import com.zennotec.qdwireless.entity.DianpingListItemEntity;
import com.zennotec.qdwireless.models.generate.DianpingSearchHistory;
import com.zennotec.qdwireless.models.generate.DianpingSearchHistoryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class DianpingActivity extends Activity {


    @InjectView(R.id.dianpingHeadBackButton)
    ImageView mDianpingHeadBackButton;
    @InjectView(R.id.dianpingHeadTitle)
    TextView mDianpingHeadTitle;
    @InjectView(R.id.dianpingIndexHead)
    RelativeLayout mDianpingIndexHead;
    @InjectView(R.id.dianpingSearchEditText)
    EditText mDianpingSearchEditText;
    @InjectView(R.id.dianpingSearchCancel)
    ImageView mDianpingSearchCancel;
    @InjectView(R.id.dianpingListSearchLayout)
    RelativeLayout mDianpingListSearchLayout;
    @InjectView(R.id.dianpingListView)
    ListView mDianpingListView;
    @InjectView(R.id.dianpingSearchHistoryListView)
    ListView mDianpingSearchHistoryListView;
    @InjectView(R.id.dianpingSearchHistoryClearButton)
    TextView mDianpingSearchHistoryClearButton;
    @InjectView(R.id.dianpingSearchHistoryLayout)
    View mDianpingSearchHistoryLayout;

    /**
     * If the extra is non-null, onCreate replaces this with the raw extra, whether or not it
     * matched a known type, and passes it on to DianpingListAdapter.
     */
    String dianpingType = "haixian";
    /**
     * For a type that matches none of the three branches, this default stays and the request uses
     * catid 134. Example: "xiaochi" gives 135 and the title 小吃.
     */
    String dianpingTypeId = "134";
    /**
     * Sent as the p parameter of the list request. Nothing in this class changes it, so each
     * request asks for page 1.
     */
    int listPage = 1;
    ArrayList<DianpingListItemEntity> dianpingListItemEntities;
    DianpingListAdapter dianpingListAdapter;

    ProgressDialog proDialog;

    /**
     * The Handler is bound to the looper of the thread that builds the activity, so the adapter is
     * attached on that thread. The message's what value is not inspected.
     */
    Handler setListViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mDianpingListView.setAdapter(dianpingListAdapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianping_activity);
        ButterKnife.inject(this);

        // Each branch below sets the title and the category id together, so they stay consistent
        // for the three known types.
        String type = getIntent().getStringExtra("type");

        if (type.equals("haixian")) {
            mDianpingHeadTitle.setText("海鲜");
            dianpingTypeId = "31";
        } else if (type.equals("shaokao")) {
            mDianpingHeadTitle.setText("烧烤");
            dianpingTypeId = "134";
        } else if (type.equals("xiaochi")) {
            mDianpingHeadTitle.setText("小吃");
            dianpingTypeId = "135";
        }

        if (BasicUtils.judgeNotNull(type)) {
            dianpingType = type;
        }

        // The request is asynchronous, so the listeners below are attached before any list data
        // has arrived.
        getListInfo();

        mDianpingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History is recorded only while the search box holds text, that is, when the tap
                // comes from a filtered list.
                if (BasicUtils.judgeNotNull(mDianpingSearchEditText.getText().toString())) {
                    DianpingSearchHistory dianpingSearchHistory = new DianpingSearchHistory();
                    dianpingSearchHistory.setName(dianpingListItemEntities.get(position).getUsername());
                    dianpingSearchHistory.setDetailid("" + dianpingListItemEntities.get(position).getItemid());
                    dianpingSearchHistory.setType(dianpingTypeId);
                    // The row is inserted only when no stored row has the same Detailid, so
                    // tapping the same shop again adds no duplicate entry.
                    if (!BasicUtils.judgeNotNull(GreenDaoUtils.getList(DaoFactory.getDianpingSearchHistoryDao(), DianpingSearchHistoryDao.Properties.Detailid.eq(dianpingListItemEntities.get(position).getItemid())))) {
                        GreenDaoUtils.insert(DaoFactory.getDianpingSearchHistoryDao(), dianpingSearchHistory);
                    }
                }

                // position indexes dianpingListItemEntities, which holds exactly the rows the
                // adapter shows at that moment, filtered or not.
                BasicUtils.sendIntent(DianpingActivity.this, DianpingDetailActivity.class, "detailId", "" + dianpingListItemEntities.get(position).getItemid());
                mDianpingSearchHistoryLayout.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list before the user comes back.
                mDianpingSearchEditText.setText("");
                mDianpingSearchEditText.clearFocus();
            }
        });
        searchEditText();
    }

    @OnClick(R.id.dianpingHeadBackButton)
    void finishActivity() {
        this.finish();
    }


    /**
     * 获取点评列表信息
     */
    private void getListInfo() {
        // The dialog is indeterminate and cancelable. The success path, the exception path and the
        // failure path each dismiss it if it is still showing.
        proDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...", true, true);
        // Example: type "shaokao" on page 1 gives ...a=list&catid=134&p=1&order=score&step=200.
        String getListUrl = "http://shop.example/api/shop.php?a=list&catid=" + dianpingTypeId + "&p=" + listPage + "&order=score&step=200";
        Logs.d(getListUrl);
        HttpUtilsAsync.get(getListUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    dianpingListItemEntities = (ArrayList<DianpingListItemEntity>) JsonUtil.getTFromJson(responseString, DianpingListEntity.class).getItems();

                    dianpingListAdapter = new DianpingListAdapter(DianpingActivity.this, dianpingListItemEntities, dianpingType);
                    // The response is parsed a second time rather than sharing the same list, so a
                    // filter pass can clear and refill dianpingListItemEntities without touching
                    // this full copy.
                    allDianpingListItemEntities = (ArrayList<DianpingListItemEntity>) JsonUtil.getTFromJson(responseString, DianpingListEntity.class).getItems();
                    // The adapter is not set here. Instead, setListViewHandler attaches it when it
                    // handles this message.
                    HandlerUtils.sendMessageHandler(setListViewHandler, 1);

                    if (proDialog.isShowing()) {
                        proDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                    if (proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                    ToastUtil.show(DianpingActivity.this, "加载失败，请重试", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }
                ToastUtil.show(DianpingActivity.this, "加载失败，请重试", Toast.LENGTH_LONG);
            }
        });

    }


    /**
     * Updated by the focus listener below and read only in the empty-text branch of the text
     * watcher.
     */
    boolean ifEditTextHasFocus = false;
    ArrayList<DianpingListItemEntity> allDianpingListItemEntities;

    /**
     * Attaches three listeners to the search box and its cancel icon. These cover filtering as the
     * text changes, showing the history on focus, and clearing the search.
     */
    private void searchEditText() {

        mDianpingSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Logs.d("ss---" + s);

                try {
                    // Each keystroke filters the full list allDianpingListItemEntities and puts the
                    // matching rows into dianpingListItemEntities, so deleting characters widens
                    // the result again.
                    if (BasicUtils.judgeNotNull(s) && s.length() > 0) {
                        try {

                            Logs.d("ifelse");
                            //是否已经存在   ，，直接clear之后添加
                            ArrayList<DianpingListItemEntity> tempDianpingListEntity = new ArrayList<>();

                            //不让删除
                            for (DianpingListItemEntity dianpingListItemEntity : allDianpingListItemEntities) {
                                // The match is a case-sensitive substring test on the subject.
                                // Example: typing 烤 keeps every shop whose subject contains 烤.
                                if (dianpingListItemEntity.getSubject().contains(s)) {
                                    tempDianpingListEntity.add(dianpingListItemEntity);
                                    Logs.d(" not --remove");
                                }
                            }
                            //如果不为空,就清除
                            if (BasicUtils.judgeNotNull(dianpingListItemEntities) && BasicUtils.judgeNotNull(dianpingListItemEntities.size())) {
                                dianpingListItemEntities.clear();
                            }

                            for (DianpingListItemEntity tempDianpingEntity : tempDianpingListEntity) {
                                dianpingListItemEntities.add(tempDianpingEntity);
                            }

                            dianpingListAdapter.notifyDataSetChanged();
                            dianpingListAdapter.notifyDataSetInvalidated();
                            Logs.d("size---" + dianpingListItemEntities.size() + "   " + dianpingListAdapter.getCount());

                            // The history panel is hidden as soon as there is text to filter by.
                            mDianpingSearchHistoryLayout.setVisibility(View.GONE);

                        } catch (Exception e) {
                            // Errors in a filter pass are logged and swallowed. The text watcher
                            // keeps running on later keystrokes.
                            e.printStackTrace();
                            Logs.e(e, "");
                        }

                    } else {
                        if (BasicUtils.judgeNotNull(dianpingListItemEntities) && BasicUtils.judgeNotNull(dianpingListItemEntities.size())) {
                            dianpingListItemEntities.clear();
                        }
                        for (DianpingListItemEntity allDianpingListItemEntity : allDianpingListItemEntities) {
                            dianpingListItemEntities.add(allDianpingListItemEntity);
                        }
                        dianpingListAdapter.notifyDataSetChanged();
                        dianpingListAdapter.notifyDataSetInvalidated();
                        Logs.d("else  " + dianpingListAdapter.getCount() + "   " + dianpingListItemEntities.size());

                        if (ifEditTextHasFocus) {

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gaining focus opens the history panel. Losing focus only updates the flag and leaves the
        // panel as it is.
        mDianpingSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logs.d("edittext------" + hasFocus);
                ifEditTextHasFocus = hasFocus;
                if (hasFocus) {
                    showSearchHistory();
                }
            }
        });

        mDianpingSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text here also triggers the empty-text branch of the watcher, which
                // restores the full list.
                mDianpingSearchHistoryLayout.setVisibility(View.GONE);
                mDianpingSearchEditText.clearFocus();
                mDianpingSearchEditText.getText().clear();
            }
        });
    }

    /**
     * Holds the history adapter built by showSearchHistory. The clear button uses it to refresh
     * the list after the rows are removed.
     */
    SimpleAdapter dianpingSearchHistoryAdapter;
    List<DianpingSearchHistory> dianpingSearchHistoryList;
    /**
     * One map per history row, each with the key "name", which the SimpleAdapter binds to the
     * row's text view. The list is cleared and rebuilt on every showSearchHistory call.
     */
    List<HashMap<String, String>> searchHistoryList = new ArrayList<>();

    /**
     * Reads the history rows whose Type equals the current category id and builds the display rows
     * in the same order. Because of that order, a tapped position in the history list indexes
     * dianpingSearchHistoryList directly.
     */
    private void showSearchHistory() {
        searchHistoryList.clear();
        dianpingSearchHistoryList = GreenDaoUtils.getList(DaoFactory.getDianpingSearchHistoryDao(), DianpingSearchHistoryDao.Properties.Type.eq(dianpingTypeId));
        if (BasicUtils.judgeNotNull(dianpingSearchHistoryList)) {
            for (DianpingSearchHistory dianpingSearchHistory : dianpingSearchHistoryList) {
                HashMap<String, String> searchMap = new HashMap<>();
                searchMap.put("name", dianpingSearchHistory.getName());
                searchHistoryList.add(searchMap);
            }

            // The panel is shown only when the query result passes judgeNotNull. Otherwise it
            // keeps its current visibility.
            mDianpingSearchHistoryLayout.setVisibility(View.VISIBLE);

            dianpingSearchHistoryAdapter = new SimpleAdapter(this, searchHistoryList, R.layout.dianping_history_list_item, new String[]{"name"}, new int[]{R.id.dianpingSearchHistoryListItem});
            mDianpingSearchHistoryListView.setAdapter(dianpingSearchHistoryAdapter);

            mDianpingSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mDianpingSearchHistoryLayout.setVisibility(View.GONE);
                    mDianpingSearchEditText.setText("");
                    mDianpingSearchEditText.clearFocus();
                    BasicUtils.sendIntent(DianpingActivity.this, DianpingDetailActivity.class, "detailId", "" + dianpingSearchHistoryList.get(position).getDetailid());
                }
            });
        }

        // The clear button deletes the stored rows of this category only, then empties both
        // in-memory lists so the visible list matches the database. The listener is reattached on
        // every call.
        mDianpingSearchHistoryClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GreenDaoUtils.deleteByCondition(DaoFactory.getDianpingSearchHistoryDao(), DianpingSearchHistoryDao.Properties.Type.eq(dianpingTypeId));
                dianpingSearchHistoryList.clear();
                searchHistoryList.clear();
                dianpingSearchHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * onPageEnd here and onPageStart in onResume use the same page name, so StatService can pair
     * them into one visit.
     */
    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, "点评");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "点评");
    }

}
