/*
 * Shows a grid of shop goods. When the view is created, getData first fills the grid from a cached
 * copy of the goods list in the app's private files. It then requests the list over HTTP, and if
 * the reply parses with errcode 0, it overwrites the cache and fills the grid again. detailData
 * turns the goodslist array into the grid adapter and sets the grid's height by hand from measured
 * item heights. Tapping the bar at the top opens the shop's index page through
 * ToolsUtil.startForumWeb.
 */
package com.zennotec.qdwireless.main;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.MoneyShopGrideAdapter;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金币商城列表页面
 */
public class MoneyShopFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MoneyShopFragment";

    protected GridView moneyGride = null;

    protected View moneyView = null;

    protected MoneyShopGrideAdapter adapter = null;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The arguments bundle is empty, and the fragment reads no arguments.
     */
    public static MoneyShopFragment newInstance() {
        MoneyShopFragment fragment = new MoneyShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MoneyShopFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again on later calls, so the same grid
        // and adapter are reused instead of a fresh layout being inflated each time.
        if (moneyView != null) {
            return moneyView;
        }


        moneyView = inflater.inflate(R.layout.fragment_money_shop, container, false);

        ((RelativeLayout) moneyView.findViewById(R.id.moneyshop_bar)).setOnClickListener(this);

        moneyGride = (GridView) moneyView.findViewById(R.id.moneyshop_gride);

        return moneyView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so moneyGride is already set when detailData uses it.
        getData();
    }

    protected void getData() {
        final String url = "http://city.portal.example/app/shopnew/goodsList";
        // The cache file name is the URL's hashCode plus ".json", the same name the success
        // handler writes. The last good reply is therefore shown at once, before the network
        // answers.
        final String cache = FileManager.readFileFromPrivateDir(getActivity(), String.valueOf(url.hashCode()) + ".json");
        if (cache.length() > 0) {
            detailData(cache);
        }

        SampleHttpClient.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Once the fragment is detached, getActivity is null. The reply is then dropped,
                // because saving the cache and building the adapter both need a context.
                if (getActivity() == null) {
                    return;
                }
                String str = new String(bytes);
                // The reply is checked before it is saved, so a reply with a nonzero errcode or
                // bad JSON leaves the cache as it was.
                try {
                    if (new JSONObject(str).getInt("errcode") != 0) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                FileManager.saveFileToPrivateDir(getActivity(), String.valueOf(url.hashCode()) + ".json", str);
                detailData(str);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Parses a goods-list reply and fills the grid. A nonzero errcode, an empty goodslist or any
     * parse error leaves the grid as it was, since the exception is swallowed.
     */
    protected void detailData(String str) {
        try {
            JSONObject json = new JSONObject(str);
            int errcode = json.getInt("errcode");
            if (errcode != 0) {
                return;
            }

            JSONArray gradeList = json.getJSONArray("goodslist");
            if (gradeList != null && gradeList.length() > 0) {
                ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(gradeList);

                adapter = new MoneyShopGrideAdapter(list, this.getContext());

                moneyGride.setAdapter(adapter);
                //设置GridView的高度
                int totalHeight = 0;
                // This gives the row count for two columns, rounding up: 5 items give 5/2+1 = 3
                // rows, and 4 items give 2 rows.
                int count = adapter.getCount();

                if (count % 2 != 0) {
                    count = count / 2 + 1;
                } else {
                    count = count / 2;
                }

                // Each of the first row-count items is measured unconstrained, and its height is
                // taken as one row's height. With 5 items, items 0, 1 and 2 are measured and their
                // heights summed.
                for (int i = 0; i < count; i++) {
                    View listItem = adapter.getView(i, null, moneyGride);
                    listItem.measure(0, 0);  //计算子项View 的宽高
                    totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
                }

                ViewGroup.LayoutParams params = moneyGride.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // A fixed height equal to the summed row heights replaces whatever height the
                // layout gave the grid.
                params.height = totalHeight;

                moneyGride.setLayoutParams(params);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the top bar registers this listener.
        if (id == R.id.moneyshop_bar) {
            String url = "http://city.portal.example/app/shopnew/index";
            ToolsUtil.startForumWeb(this.getContext(), url);
        }
    }
}
