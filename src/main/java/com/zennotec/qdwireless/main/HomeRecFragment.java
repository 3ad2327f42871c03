/*
 * Shows the recommended section of the home screen from a JSON string passed in the fragment
 * arguments. onViewCreated parses data.brand and picks one entry for the large top image the same
 * way the life page does. It gives the rest to a two-column grid, together with a width derived
 * from the screen size, and then sets the grid's height from the measured item heights so every
 * row fits. Bar taps go to an OnRecBarClickListener with index 1, top-image taps open the top
 * entry's url, and failures are reported through MobclickAgent.
 */
package com.zennotec.qdwireless.main;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.HomeRecGrideAdapter;
import app.util.RoundedCornersTransformation;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐页面
 */
public class HomeRecFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_JSON = "arg_json";

    /**
     * Raw JSON from the arguments. Without it, parsing in onViewCreated fails and the error is
     * reported.
     */
    private String jsonData;
    private OnRecBarClickListener listener = null;
    private GridView recGride = null;
    /**
     * Url of the top entry, set during parsing. It stays empty if parsing fails before that point.
     */
    private String topUrl = "";

    public HomeRecFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment HomeRecFragment.
     */
    public static HomeRecFragment newInstance(String json) {
        HomeRecFragment fragment = new HomeRecFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jsonData = getArguments().getString(ARG_JSON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_rec, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recGride = (GridView) getView().findViewById(R.id.rec_gride);

        RelativeLayout homeRecBar = (RelativeLayout) getView().findViewById(R.id.home_rec_bar);
        homeRecBar.setOnClickListener(this);

        ImageView recTopImg = (ImageView) getView().findViewById(R.id.rec_top_img);
        recTopImg.setOnClickListener(this);

        ArrayList<ContentValues> data = new ArrayList<ContentValues>();

        try {
            final JSONObject jobj = new JSONObject(jsonData);
            final JSONArray jsonArray = jobj.getJSONObject("data").getJSONArray("brand");

            data = JSONParser.convertJSONArrayToList(jsonArray);

            // Same top-item selection as the life page: an empty "brand" array throws, every
            // matching item is removed, and a missing "cate" throws on unboxing.
            ContentValues topContent = data.get(0);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getAsInteger("cate") == 2) {
                    topContent = data.get(i);
                    data.remove(i);
                    i--;
                }
            }
            data.remove(topContent);

            // Derives a width from the display: the screen width less 15dp, halved for two
            // columns, then divided by 1.788. Example: on a 1080-pixel screen where 15dp is 45
            // pixels, integer division gives 1035 / 2 = 517, and 517 / 1.788 is about 289.1,
            // truncated to 289.
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            width = (int) ((width - ToolsUtil.dip2px(getContext(), 15)) / 2 / 1.788F);
            final HomeRecGrideAdapter adapter = new HomeRecGrideAdapter(data, getActivity(), width);

            recGride.setAdapter(adapter);

	        Glide.with(getContext()).load(topContent.getAsString("cover")).transform(new RoundedCornersTransformation(getContext(),6)).placeholder(R.mipmap.ic_loading_big).into(recTopImg);

            topUrl = topContent.getAsString("url");

            // Measures each item with unspecified constraints and adds 2 pixels per item before
            // averaging.
            int totalHeight = 0;
            int itemSize = adapter.getCount();
            for (int i = 0; i < itemSize; i++) {
                View listItem = adapter.getView(i, null, recGride);
                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight() + 2;
            }

            ViewGroup.LayoutParams aParams = recGride.getLayoutParams();
            aParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With two columns, the row count is itemSize / 2, plus one for an odd count. Example:
            // 5 items 200 high give a total of 1010, an average of 202 and 5 / 2 + 1 = 3 rows, so
            // a height of 606. With no items the division throws and the catch reports it.
            if (itemSize % 2 == 0) {
                aParams.height = (totalHeight / itemSize) * (itemSize / 2);
            } else {
                aParams.height = (totalHeight / itemSize) * (itemSize / 2 + 1);
            }
            recGride.setLayoutParams(aParams);

            // Refreshes the grid after its height has changed.
            adapter.notifyDataSetChanged();

        } catch (Exception err) {
            MobclickAgent.reportError(getContext(), err);
        }
    }

    /**
     * Sets the grid to two rows of the given height plus 10, whatever the number of items.
     */
    protected void updateGridHeight(int oneItemHeight) {
        ViewGroup.LayoutParams aParams = recGride.getLayoutParams();
        aParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        aParams.height = oneItemHeight * 2 + 10;
        recGride.setLayoutParams(aParams);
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
        // The bar reports index 1. When no listener is set, the tap does nothing.
        if (view.getId() == R.id.home_rec_bar && listener != null) {
            listener.OnBarClick(1);
        }

        // Opens the top entry's url. If parsing failed first, the string passed is empty.
        if (view.getId() == R.id.rec_top_img) {
            ToolsUtil.parseZhqdUrl(topUrl, getContext());
        }
    }

    /**
     * Implemented by the host to react to taps on the section bar.
     */
    public interface OnRecBarClickListener {
        void OnBarClick(int viewIndex);
    }

    public void setOnRecBarClickListener(OnRecBarClickListener listener) {
        this.listener = listener;
    }
}
