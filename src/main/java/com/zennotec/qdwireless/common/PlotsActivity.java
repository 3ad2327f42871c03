/*
 * Shows a paged, filterable list of housing plots in a RecyclerView that sits inside a custom
 * scroll view, loading rows from a remote API. The filter state (area, type, price, sort and
 * keyword) is kept in fields. It is either seeded from the launching intent's extras or changed
 * through drop-down popups and the search box. Any change calls resetList, which clears the list,
 * bumps a generation counter and fetches page 1 again. Scrolling near the bottom asks loadPlots
 * for the next page, and scrolling past the header moves the filter bar into a sticky container at
 * the top.
 */
package com.zennotec.qdwireless.common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DelegateAdapter;
import app.adapters.HouseAdapter;
import app.adapters.ItemDelegate;
import http.ResponseHandler;
import app.util.JsonValuesUtil;
import app.util.NavHelper;
import app.util.ToastUtil;
import app.util.ApiClient;

import com.zennotec.qdwireless.view.MyScrollView;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class PlotsActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView plotList;
    DelegateAdapter adapter;
    ArrayList<ItemDelegate> items;
    TextView emptyText;
    ProgressDialog progressDialog;
    ProgressLayout progressLayout;
    Button searchButton;
    EditText searchInput;
    MyScrollView scrollView;
    RelativeLayout filterBar;
    TextView areaButton;
    TextView priceButton;
    TextView typeButton;
    TextView sortButton;
    LinearLayout stickyContainer;
    LinearLayout normalContainer;
    RelativeLayout headerLayout;
    LinearLayout emptyTip;
    LinearLayout loadMoreLayout;

    /**
     * isLoading blocks overlapping page requests and is cleared by each callback and by resetList.
     * noMoreData stops paging once an empty page or an error code arrives, and only resetList
     * clears it.
     */
    boolean isLoading = false;
    boolean noMoreData = false;
    /**
     * pageIndex is the last page requested: loadPlots increments it before each call and onFailure
     * rolls it back. requestGeneration counts resets so that callbacks from an earlier filter
     * state can tell they are stale.
     */
    private int pageIndex = 0;
    private int requestGeneration = 0;
    /**
     * An empty string means no filter. priceValue holds an index into priceOptions as text, such
     * as "3", not the label. sortValue holds "asc", "desc" or empty.
     */
    private String areaValue = "";
    private String typeValue = "";
    private String priceValue = "";
    private String keyword = "";
    private String sortValue = "";
    PopupWindow filterPopup;
    /**
     * Option lists shown in the popups. Index 0 of each is the no-filter entry, which the click
     * handler maps back to an empty value and the button's default label.
     */
    final String[] areaOptions = new String[]{"全部", "市南区", "市北区",
            "李沧区", "城阳区", "西海岸新区", "即墨", "胶州", "莱西"};
    final String[] typeOptions = new String[]{"全部", "住宅", "商铺", "公寓", "写字楼", "别墅", "经济适用房"};
    final String[] priceOptions = new String[]{"不限", "1万以下", "1万-1万5", "1万5-2万", "2万-2万5", "2万5-3万", "3万以上"};
    final String[] sortOptions = new String[]{"综合排序", "开盘时间由近到远", "开盘时间由远到近"};

    /**
     * getCurrentFocus returns null when nothing has focus, which makes the chained call throw; the
     * catch turns that case into a no-op.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires all views and listeners, copies any filters passed as intent extras into both the
     * fields and the button labels, then starts the first page load. It reads views by id, so it
     * must run after setContentView.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.app_loading_hint));
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        progressLayout.reset();
        // The full-screen loading state stays up until a successful response turns it off.
        progressLayout.setLoading(true);

        plotList = (RecyclerView) findViewById(R.id.rv_plots);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        plotList.setLayoutManager(linearLayoutManager);
        plotList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the outer scroll view alone scrolls the list, and the
        // load-more check below relies on that view's scroll offset.
        plotList.setNestedScrollingEnabled(false);
        plotList.setHasFixedSize(true);
        emptyText = (TextView) findViewById(R.id.empty_list_tip);


        scrollView = (MyScrollView) findViewById(R.id.myScroll);
        filterBar = (RelativeLayout) findViewById(R.id.filter_bar);
        areaButton = (TextView) findViewById(R.id.btn_area);
        priceButton = (TextView) findViewById(R.id.btn_price);
        typeButton = (TextView) findViewById(R.id.btn_type);
        sortButton = (TextView) findViewById(R.id.btn_sort);
        areaButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        emptyTip = (LinearLayout) findViewById(R.id.empty_tip);
        loadMoreLayout = (LinearLayout) findViewById(R.id.load_more);
        // The scroll view takes focus before its children and claims it on every touch, which
        // pulls focus off the search box. Returning false lets the touch continue into normal
        // scrolling.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        stickyContainer = (LinearLayout) findViewById(R.id.sticky_container);
        normalContainer = (LinearLayout) findViewById(R.id.normal_container);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);

        searchButton = (Button) findViewById(R.id.search_btn);
        searchInput = (EditText) findViewById(R.id.input_search);
        searchButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false keeps the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        items = new ArrayList<>();
        adapter = new DelegateAdapter(this, items);
        plotList.setAdapter(adapter);


        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollHeight) {

                // Loads the next page once the visible bottom comes within 200 px of the content's
                // end. For example, a 1000 px viewport scrolled to 2850 over 4000 px of content
                // gives 3850 > 3800. loadPlots ignores repeat calls while a request is running.
                if (PlotsActivity.this.scrollView.getHeight() + scrollHeight > PlotsActivity.this.scrollView.getChildAt(0).getHeight() -200) {

                    PlotsActivity.this.loadPlots();
                }

                // The threshold is the header height plus 10 dp, the same distance showFilterPopup
                // scrolls to. The child-count checks make each branch act once per crossing
                // instead of on every scroll event.
                if (scrollHeight >= headerLayout.getMeasuredHeight() + NavHelper.dpToPx(PlotsActivity.this, 10.0F)) {
                    if (stickyContainer.getChildCount() > 0) {
                        return;
                    }
                    normalContainer.removeView(filterBar);
                    normalContainer.removeAllViews();
                    stickyContainer.removeAllViews();
                    stickyContainer.addView(filterBar);
                    stickyContainer.setVisibility(View.VISIBLE);
                } else {
                    if (stickyContainer.getChildCount() <= 0) {
                        return;
                    }
                    stickyContainer.removeView(filterBar);
                    stickyContainer.removeAllViews();
                    normalContainer.removeAllViews();
                    normalContainer.addView(filterBar);
                    stickyContainer.setVisibility(View.GONE);
                }
            }
        });

        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            // Missing keys fall back to empty strings, so an absent extra leaves that filter
            // unset.
            keyword = params.getString("search", "");
            areaValue = params.getString("area", "");
            priceValue = params.getString("price", "");
            typeValue = params.getString("type", "");
            sortValue = params.getString("sort", "");
            if (!keyword.isEmpty()) {
                searchInput.setText(keyword);
            }
            if (!areaValue.isEmpty()) {
                areaButton.setText(areaValue);
            }
            if (!priceValue.isEmpty()) {
                try {
                    // The price extra is a numeric index into priceOptions, and 0 keeps the
                    // default label. A non-numeric or out-of-range index is sent to the analytics
                    // error reporter instead of crashing.
                    int indexPrice = Integer.parseInt(priceValue);
                    if (indexPrice > 0) {
                        priceButton.setText(priceOptions[indexPrice]);
                    }
                } catch (Exception ex) {
                    MobclickAgent.reportError(this, ex);
                }
            }
            if (!typeValue.isEmpty()) {
                typeButton.setText(typeValue);
            }
            if (!sortValue.isEmpty()) {
                // Any sort value other than "asc" (case-insensitive) is shown as the third option.
                int index = sortValue.equalsIgnoreCase("asc") ? 1 : 2;
                sortButton.setText(sortOptions[index]);
            }
        }

        loadPlots();
    }


    /**
     * Clearing isLoading lets the new page-1 request start even while an older one is in flight.
     * Incrementing requestGeneration makes that older response discard itself when it returns.
     */
    private void resetList() {
        this.isLoading = false;
        this.noMoreData = false;
        this.pageIndex = 0;
        this.requestGeneration += 1;
        items.clear();
        adapter.notifyDataSetChanged();
        loadPlots();
    }

    /**
     * If the soft keyboard is open, it is hidden first and the same call is retried 200 ms later.
     * Otherwise the method scrolls the filter bar to the top, marks the button as active and
     * anchors an option list popup below the bar.
     */
    private void showFilterPopup(final TextView textView, final String[] options) {
        if (NavHelper.isKeyboardShown(this)) {
            NavHelper.hideKeyboard(this);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFilterPopup(textView, options);
                }
            }, 200);
            return;
        }
        // Scrolls to exactly the distance the scroll listener uses as its sticky threshold.
        int distance = headerLayout.getMeasuredHeight() + NavHelper.dpToPx(this, 10.0F);
        this.scrollView.scrollTo(0, distance);
        Drawable drawable = getResources().getDrawable(R.drawable.up_arrow_red);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textView.setTextColor(getResources().getColor(R.color.tab_text_color));
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_option_list, null, false);
        ListView option_list = (ListView) view.findViewById(R.id.option_list);
        option_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 clears the filter and restores the button's default label. For price,
                // the label is shown but the stored value becomes the position: picking position 3
                // shows that option's label and stores "3".
                switch (textView.getId()) {
                    case R.id.btn_area:
                        if (position == 0) {
                            areaValue = "";
                            textView.setText("区域");
                        } else {
                            areaValue = options[position];
                            textView.setText(options[position]);
                        }
                        break;
                    case R.id.btn_type:
                        if (position == 0) {
                            typeValue = "";
                            textView.setText("类型");
                        } else {
                            typeValue = options[position];
                            textView.setText(options[position]);
                        }
                        break;
                    case R.id.btn_price:
                        if (position == 0) {
                            priceValue = "";
                            textView.setText("价格");
                        } else {
                            priceValue = options[position];
                            textView.setText(priceValue);
                            priceValue = String.valueOf(position);
                        }
                        break;
                    case R.id.btn_sort:
                        if (position == 0) {
                            sortValue = "";
                            textView.setText("综合排序");
                        } else {
                            // Position 1 maps to "asc" and 2 to "desc", matching how the sort
                            // extra is read in initViews.
                            sortValue = position == 1 ? "asc" : "desc";
                            textView.setText(options[position]);
                        }
                        break;
                }

                // Every selection restarts from page 1, even reselecting the current option.
                resetList();

                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // A tap below the option list, in the transparent rest of the popup, closes it.
                // Returning false lets the list still handle its own touches.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getY() > (option_list.getMeasuredHeight() + option_list.getTop())) {
                    if (filterPopup != null) {
                        filterPopup.dismiss();
                    }
                }
                return false;
            }
        });
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        option_list.setAdapter(listAdapter);
        // 确定左上角的位置
        int[] location = new int[2];
        // location[1] is the bar's top edge on screen. For example, a 1920 px screen with the bar
        // at 300 px and 120 px tall gives a 1500 px popup.
        filterBar.getLocationOnScreen(location);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 弹窗高度铺满筛选栏以下的屏幕区域
        filterPopup = new PopupWindow(view, filterBar.getWidth(), (dm.heightPixels - location[1] - filterBar.getHeight()), true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

        filterPopup.setBackgroundDrawable(colorDrawable);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(false);
        // However the popup closes, the button goes back to black text and the gray down arrow,
        // undoing the red up arrow set when it opened.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.down_arrow_gray), null);
            }
        });

        filterPopup.showAsDropDown(filterBar);
    }

    /**
     * The keyword is read from the box at submit time, so an empty box clears the keyword filter.
     */
    private void search() {
        hideKeyboard();
        keyword = searchInput.getText().toString();
        resetList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Any open popup is dismissed before a new one is built, so its dismiss listener restores
        // the previous button first.
        switch (view.getId()) {
            case R.id.search_btn:
                search();
                break;
            case R.id.btn_area:
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                showFilterPopup(areaButton, areaOptions);
                break;
            case R.id.btn_price:
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                showFilterPopup(priceButton, priceOptions);
                break;

            case R.id.btn_type:
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                showFilterPopup(typeButton, typeOptions);
                break;
            case R.id.btn_sort:
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                showFilterPopup(sortButton, sortOptions);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plots);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests page pageIndex + 1 with the current filters, unless a request is running or the end
     * has been reached. The page number is committed before the call and rolled back on failure,
     * so the next attempt asks for the same page.
     */
    protected void loadPlots() {
        if (isLoading || noMoreData) {
            return;
        } else {
            pageIndex += 1;
        }
        isLoading = true;
        // The load-more footer appears only for pages after the first; page 1 relies on
        // progressLayout instead.
        if (pageIndex > 1) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        emptyText.setVisibility(View.INVISIBLE);
        // Captures the generation at request time. Both callbacks compare it with the current
        // value and return early if a reset happened in between.
        final int generation = requestGeneration;
        ApiClient.getInstance(this).fetchHouseList(pageIndex, areaValue, typeValue, priceValue, sortValue, keyword, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                // Undoes the increment so the next scroll retries this page.
                pageIndex -= 1;
                loadMoreLayout.setVisibility(View.GONE);
                progressLayout.showError();
                if (items == null || (items != null && items.size() <= 0)) {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (generation != requestGeneration) {
                    return;
                }
                String str = new String(response);
                try {
                    JSONObject json = new JSONObject(str);
                    // A nonzero errcode stops paging and toasts the server's errmsg, and the list
                    // keeps whatever it already holds.
                    if (json.getInt("errcode") == 0) {
                        // This local items shadows the field: each parsed row is wrapped in a
                        // HouseAdapter delegate and appended to the field list.
                        ArrayList<ContentValues> items = JsonValuesUtil.toValuesList(json.getJSONArray("data"));
                        if (items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                HouseAdapter adapter = new HouseAdapter(items.get(i), PlotsActivity.this);
                                PlotsActivity.this.items.add(adapter);
                            }
                            // With four rows or fewer in total, the tip view is shown and the
                            // load-more footer hidden.
                            if(PlotsActivity.this.items.size()<=4){
                                emptyTip.setVisibility(View.VISIBLE);
                                loadMoreLayout.setVisibility(View.GONE);
                            }else{
                                emptyTip.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page marks the end of the data. The empty-list text appears
                            // only if nothing was loaded at all.
                            noMoreData = true;
                            isLoading = false;
                            loadMoreLayout.setVisibility(View.GONE);
                            if (PlotsActivity.this.items == null || (PlotsActivity.this.items != null && PlotsActivity.this.items.size() <= 0)) {
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    } else {
                        noMoreData = true;
                        ToastUtil.showShortToast(PlotsActivity.this, json.getString("errmsg"));
                        isLoading = false;
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (progressLayout != null && progressLayout.isShown()) {
                    progressLayout.setLoading(false);
                }
                isLoading = false;
            }
        });
    }
}
