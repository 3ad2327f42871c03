/*
 * Shows the life section of the home screen from a JSON string passed in the fragment arguments.
 * onCreate reads the string, and onViewCreated parses data.living into a list, lifts one entry out
 * for the large top image, gives the rest to a three-column grid and sets the grid's height so
 * every row fits. Taps on the section bar go to a registered OnLifeBarClickListener with index 1,
 * and taps on the top image open the top entry's url. Any parsing or layout failure is reported
 * through MobclickAgent and stops the rest of the setup.
 */
package com.zennotec.qdwireless.main;

import android.app.Activity;
import android.content.ContentValues;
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
import com.zennotec.qdwireless.adapter.HomeLifeGrideAdapter;
import app.util.RoundedCornersTransformation;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活首页
 */
public class HomeLifeFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_JSON = "arg_json";

    /**
     * Raw JSON from the arguments. Without it, parsing in onViewCreated fails and the error is
     * reported.
     */
    private String jsonData;
    /**
     * Target of the top image. It stays empty until parsing reaches the top entry.
     */
    private String topUrl = "";

    private HomeLifeGrideAdapter adapter = null;
    private OnLifeBarClickListener listener = null;
    private GridView lifeGride = null;

    public HomeLifeFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment HomeLifeFragment.
     */
    public static HomeLifeFragment newInstance(String json) {
        // Puts the JSON in the arguments so it is still there when the system recreates the
        // fragment.
        HomeLifeFragment fragment = new HomeLifeFragment();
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
        return inflater.inflate(R.layout.fragment_home_life, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lifeGride = (GridView) getView().findViewById(R.id.life_gride);

        RelativeLayout homeLifeBar = (RelativeLayout) getView().findViewById(R.id.home_life_bar);
        homeLifeBar.setOnClickListener(this);

        ImageView lifeTopImg = (ImageView) getView().findViewById(R.id.life_top_img);
        lifeTopImg.setOnClickListener(this);

        ArrayList<ContentValues> data = new ArrayList<ContentValues>();

        try {
            // Expects an object whose data.living array holds the entries. A missing key throws
            // into the catch.
            final JSONObject jobj = new JSONObject(jsonData);
            final JSONArray jsonArray = jobj.getJSONObject("data").getJSONArray("living");

            data = JSONParser.convertJSONArrayToList(jsonArray);

            // Defaults to the first entry. The loop below replaces it with the last entry whose
            // cate is 2 and removes each such entry from the grid list. An empty array throws
            // here, and an entry with no cate throws when unboxed. Example: cates [1,2,3,2] put
            // the fourth entry on top and leave [1,3] in the grid, while [1,3] puts the first
            // entry on top and leaves [3].
            ContentValues topContent = data.get(0);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getAsInteger("cate") == 2) {
                    topContent = data.get(i);
                    // Step back after removing so the element that shifts into slot i is checked.
                    data.remove(i--);
                }
            }
            // Takes the top item out of the grid; a cate 2 top item is already gone.
            data.remove(topContent);

            adapter = new HomeLifeGrideAdapter(data, getActivity());

            lifeGride.setAdapter(adapter);

	        // Loads the cover with rounded corners and shows the large loading image until it
	        // arrives.
	        Glide.with(getContext()).load(topContent.getAsString("cover")).transform(new RoundedCornersTransformation(getContext(),6)).placeholder(R.mipmap.ic_loading_big).into(lifeTopImg);

            topUrl = topContent.getAsString("url");

            // Measures each item view with unspecified constraints to get an average item height,
            // which gives the grid an explicit height that fits every row.
            int totalHeight = 0;
            int itemSize = adapter.getCount();
            for (int i = 0; i < itemSize; i++) {
                View listItem = adapter.getView(i, null, lifeGride);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams aParams = lifeGride.getLayoutParams();
            aParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is the average item height times the row count for three columns, plus
            // 10. Example: 7 items measuring 700 in total give 100 per item and 7 / 3 + 1 = 3
            // rows, so 310. With no items the division by itemSize throws and the catch reports
            // it.
            if (itemSize % 3 == 0) {
                aParams.height = (totalHeight / itemSize) * (itemSize / 3)+10;
            } else {
                aParams.height = (totalHeight / itemSize) * (itemSize / 3 + 1)+10;
            }
            lifeGride.setLayoutParams(aParams);
        } catch (Exception err) {
            MobclickAgent.reportError(getContext(), err);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // The bar always reports index 1. When no listener is set, the tap does nothing.
        if (view.getId() == R.id.home_life_bar && listener != null) {
            listener.OnBarClick(1);
        }
        if (view.getId() == R.id.life_top_img) {
            // Uses the url taken from the top entry, which is still empty if parsing failed.
            ToolsUtil.parseZhqdUrl(topUrl, getContext());
        }
    }

    public void setOnLifeBarClickListener(OnLifeBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host react to taps on the section bar. It receives the index that onClick passes.
     */
    public interface OnLifeBarClickListener {
        void OnBarClick(int viewIndex);
    }
}
