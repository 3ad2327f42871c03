/*
 * Shows a list of news headlines on the home screen, loads them from the network and shows a
 * cached copy when offline. onViewCreated binds an empty list to NewsAdapter and calls getData,
 * whose response goes through detailData to refill that same list. Tapping the open button raises
 * the page counter and requests again with a progress dialog, and tapping the bar opens
 * NewsActivity. The page counter is shared state: only page 1 responses are cached, and only later
 * pages notify the OnRefreshClickListener and show a count toast.
 */
package com.zennotec.qdwireless.main;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.NewsAdapter;
import com.zennotec.qdwireless.NewsActivity;
import com.zennotec.qdwireless.util.CacheUtil;
import com.zennotec.qdwireless.util.RequestUtils;
import app.util.ToastUtil;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.zennotec.qdwireless.view.MyListView;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.zennotec.qdwireless.news.entity.NetHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 新闻首页
 */
public class HomeNewsFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    protected MyListView listView = null;
    /**
     * Root of the inflated layout. detailData hides it when there is nothing to show.
     */
    protected View newsView = null;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    protected ArrayList<ContentValues> listData;
    protected NewsAdapter adapter = null;

    protected OnRefreshClickListener listener = null;
    protected RelativeLayout btnNewsOpen = null;
    protected RelativeLayout homeNewsBar = null;
    /**
     * Progress dialog for loads started by the open button. Both response callbacks dismiss it if
     * it is showing.
     */
    protected ProgressDialog pd = null;

    /**
     * Page to request. It starts at 1, grows by one per tap on the open button and is never reset
     * here.
     */
    private int curPageSize = 1;

    public final static String TAG = "HomeNewsFragment";

    public HomeNewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeNewsFragment.
     */
    public static HomeNewsFragment newInstance(String param1, String param2) {
        HomeNewsFragment fragment = new HomeNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newsView = inflater.inflate(R.layout.fragment_home_news, container, false);
        // Inflate the layout for this fragment
        return newsView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (MyListView) getView().findViewById(R.id.home_news_list);

        homeNewsBar = (RelativeLayout) getView().findViewById(R.id.home_news_bar);
        homeNewsBar.setOnClickListener(this);

        btnNewsOpen = (RelativeLayout) getView().findViewById(R.id.btn_news_open);
        btnNewsOpen.setOnClickListener(this);

        listData = new ArrayList<ContentValues>();
        adapter = new NewsAdapter(getContext(), listData);
        listView.setAdapter(adapter);

        getData(false);
    }

    /**
     * The cache key is the hash of the list URL written as a decimal string. The cached copy is
     * shown only when it is non-empty and the device is offline. A request is sent in every case,
     * and if it fails, whatever is shown stays in place.
     */
    protected void getData(boolean showDialog) {
        final CacheUtil cacheUtil = new CacheUtil(getContext());
        String cacheKey = "" + "http://api.example/api/index/newsList".hashCode();
        String old = cacheUtil.get(cacheKey);
        if (!old.isEmpty() && !NetHelper.isNetConnected(getContext())) {
            detailData(old);
        }

        if (showDialog) {
            pd = ToolsUtil.showPd(getActivity());
        }

        RequestUtils.SharedInstance(getContext()).getHomeNews(curPageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String newData = new String(responseBody);

                // Only the first page is cached, so starting offline shows page 1.
                if (curPageSize == 1) {
                    cacheUtil.set("" + "http://api.example/api/index/newsList".hashCode(), newData);
                }

                detailData(newData);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error
            ) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Expects a JSON array whose first element is itself the array of items. The new items replace
     * the list instead of being appended, so a later page shows only its own items.
     */
    protected void detailData(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json).getJSONArray(0);
            ArrayList<ContentValues> tmplData = JSONParser.convertJSONArrayToList(jsonArray);

            listData.clear();
            listData.addAll(tmplData);

            // An empty result hides both the list and its bar. Nothing in this class makes them
            // visible again.
            if (listData == null || listData.size() <= 0) {
                newsView.setVisibility(View.GONE);
                homeNewsBar.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            // Later pages notify the listener and report how many items arrived. For example, a
            // page of 10 items shows a toast with the number 10.
            if (curPageSize > 1) {
                if (listener != null) {
                    listener.OnRefreshClick();
                }
                ToastUtil.show(getContext(), "已为您更新了" + listData.size() + "条新闻");
            }

        } catch (Exception err) {
            // Malformed JSON hides the section the same way an empty list does.
            newsView.setVisibility(View.GONE);
            homeNewsBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host's listener so that a response arriving after detach does not call it.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_news_open: {
                // Moves to the next page and requests it with a progress dialog.
                curPageSize++;
                getData(true);
                break;
            }

            case R.id.home_news_bar: {
                Intent homeNews = new Intent();
                homeNews.setClass(getContext(), NewsActivity.class);
                startActivity(homeNews);
                break;
            }
        }
    }

    /**
     * Called after a later page has been loaded into the list.
     */
    public interface OnRefreshClickListener {
        void OnRefreshClick();
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        this.listener = listener;
    }

}
