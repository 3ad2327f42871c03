/*
 * Shows the detail of one ContentValues item: its capture_time as the title, its img_path image,
 * and one row for each entry of its business_circle and high_street JSON arrays, with the
 * business_circle rows first. newInstance puts the item into the arguments, onCreate reads it
 * back, and onCreateView builds the whole view from it. The fragment must therefore be made
 * through newInstance; without arguments, item stays null and onCreateView fails. inflateItemView
 * turns one array element into a row showing its name and indLevel on a background tinted by
 * levelColor.
 */
package com.zennotec.qdwireless.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuKuangDetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "item";

    private ContentValues item;

    public LuKuangDetailFragment() {
        // Required empty public constructor
    }

    public static LuKuangDetailFragment newInstance(ContentValues param1) {
        LuKuangDetailFragment fragment = new LuKuangDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parentView = inflater.inflate(R.layout.fragment_lu_kuang_detail, container, false);
        TextView tv_title = (TextView) parentView.findViewById(R.id.tv_title);
        tv_title.setText(item.getAsString("capture_time"));
        ImageView iv_item = (ImageView) parentView.findViewById(R.id.iv_lukuang);

        // Every loading state shows the same placeholder. Images are cached in memory and on disk,
        // EXIF orientation is honoured, and a corner radius of zero leaves the corners square.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_loading_big)
                .showImageForEmptyUri(R.mipmap.ic_loading_big)
                .showImageOnFail(R.mipmap.ic_loading_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        ImageLoader.getInstance().displayImage(item.getAsString("img_path"), iv_item, imageOptions);

        LinearLayout container_lukuang = (LinearLayout) parentView.findViewById(R.id.container);
        // Clears any child views the layout placed in the container before the JSON rows are
        // added.
        container_lukuang.removeAllViews();
        // A missing or malformed array skips only its own rows: a bad "business_circle" does not
        // affect the "high_street" rows.
        try {
            JSONArray businessCircleArray = new JSONArray(item.getAsString("business_circle"));
            for (int i = 0; i < businessCircleArray.length(); i++) {
                inflateItemView(container_lukuang, inflater, businessCircleArray, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray jsonArrayHighStreet = new JSONArray(item.getAsString("high_street"));
            for (int i = 0; i < jsonArrayHighStreet.length(); i++) {
                inflateItemView(container_lukuang, inflater, jsonArrayHighStreet, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parentView;
    }

    /**
     * All fields are set before addView. So an element missing name, indLevel or levelColor, or
     * with a colour Color.parseColor rejects, adds no row at all; the exception is logged and the
     * caller goes on to the next index.
     */
    protected void inflateItemView(LinearLayout containerLL, LayoutInflater inflater, JSONArray jsonArray, int index) throws JSONException {
        try {
            JSONObject obj = jsonArray.getJSONObject(index);
            // Inflated with no parent; addView below attaches the row and gives it the container's
            // layout params.
            View viewTemp = inflater.inflate(R.layout.lukuang_detial_item, null, false);
            TextView tv = (TextView) viewTemp.findViewById(R.id.tv);
            TextView tv_detial = (TextView) viewTemp.findViewById(R.id.tv_detial);
            tv.setText(obj.getString("name"));
            tv_detial.setText(obj.getString("indLevel"));
            // mutate gives this badge its own drawable state, so tinting one row does not recolour
            // other views that share the same background resource.
            GradientDrawable Gdrawable1 = (GradientDrawable) tv_detial.getBackground().mutate();
            Gdrawable1.setColor(Color.parseColor(obj.getString("levelColor")));
            containerLL.addView(viewTemp);
        } catch (Exception e) {
            LogUtil.info(getContext(), e.getLocalizedMessage());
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
}
