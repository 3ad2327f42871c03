/*
 * Shows one channel block: a title bar, a large top image and a grid of service entries, built
 * from a JSON string and a channel type passed in the fragment arguments. onViewCreated parses the
 * JSON, picks the array for the type, and moves the entry with cate 0 out of the list to become
 * the top image. It then loads that image with Glide. Only after the image is laid out are the
 * grid cells sized from its height and ChannelServiceAdapter attached. Tapping the bar opens the
 * channel's activity, and tapping the image or a grid cell follows that entry's url.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.EducationActivity;
import com.zennotec.qdwireless.common.HouseActivity;
import com.zennotec.qdwireless.common.MedicalActivity;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.zennotec.qdwireless.view.ClickImageView;
import com.zennotec.qdwireless.view.ListGridView;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link ChannelFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChannelFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * strings.
     */
    private static final String ARG_PARAM1 = "data";
    private static final String ARG_PARAM2 = "type";

    /**
     * Raw channel JSON, expected to hold an object "data" whose arrays are keyed edu, medical and
     * house.
     */
    private String data;
    /**
     * 1 is health, 2 education and 3 house; with no arguments it stays 0, which matches no case.
     */
    private int type;
    private TextView barTopLine;

    /**
     * Set only in onViewCreated. It stays null before then or when no entry has cate 0, which
     * onClick checks.
     */
    private ContentValues topData = null;
    /**
     * Grid entries left after the top entry is removed. ChannelServiceAdapter receives this same
     * list object.
     */
    private ArrayList<ContentValues> dataList = null;

    public ChannelFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 channel JSON data.
     * @param param2 channel type (1 medical, 2 education, 3 house).
     * @return A new instance of fragment ChannelFragment.
     */
    public static ChannelFragment newInstance(String param1, int param2) {
        ChannelFragment fragment = new ChannelFragment();
        // Arguments go in a Bundle so they come back when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, data stays null and type stays 0.
        if (getArguments() != null) {
            data = getArguments().getString(ARG_PARAM1);
            type = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ClickImageView imageView = (ClickImageView)getView().findViewById(R.id.big_image);
        final ListGridView listGridView = (ListGridView)getView().findViewById(R.id.grid_list);
        getView().findViewById(R.id.channel_bar).setOnClickListener(this);
        imageView.setOnClickListener(this);
        barTopLine = (TextView)getView().findViewById(R.id.bar_top_line);
        // The default key edu also serves any type other than 1, 2 or 3.
        String dataKey = "edu";
        switch (type){
            case 2:
                ((TextView)getView().findViewById(R.id.channel_title)).setText("教育频道");
                // The line above the bar is hidden for education and house and left as laid out
                // for health.
                barTopLine.setVisibility(View.INVISIBLE);
                dataKey = "edu";
                break;
            case 1:
                ((TextView)getView().findViewById(R.id.channel_title)).setText("健康频道");
                dataKey = "medical";
                break;
            case 3:
                ((TextView)getView().findViewById(R.id.channel_title)).setText("房产频道");
                barTopLine.setVisibility(View.INVISIBLE);
                dataKey = "house";
                break;
        }
        try {
            // Any exception in this block is caught below and only printed, which leaves the image
            // and grid empty.
            JSONObject dataJson = new JSONObject(data).getJSONObject("data");
            dataList = JSONParser.convertJSONArrayToList(dataJson.getJSONArray(dataKey));
            // An entry with cate 0 becomes the big top image and is taken out of the grid list.
            // After a removal the index steps back, so the element that shifted into slot i is
            // checked too. If several match, the last one checked wins. A null "cate" throws while
            // unboxing.
            for(int i = 0; i < dataList.size(); i++)
            {
                ContentValues lData = dataList.get(i);
                if(lData.getAsInteger("cate") == 0)
                {
                    topData = lData;
                    dataList.remove(i);
                    i--;
                }
            }
            Glide.with(getContext()).load(topData.getAsString("cover")).into(new DrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                    super.onResourceReady(resource, animation);
                    // The drawable is set again explicitly before the layout listener is added, so
                    // the next layout pass measures the loaded image.
                    imageView.setImageDrawable(resource);
                    // Grid sizing waits for a layout pass, because the image height is known only
                    // after the loaded drawable has been measured.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the grid is built once, not on every later layout.
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Each cell is half the image height less 5 dip, in integer pixels.
                            // For example, a 400 px image with 5 dip = 10 px gives (400 - 10) / 2
                            // = 195 px per cell.
                            ChannelServiceAdapter adapter = new ChannelServiceAdapter(getContext(), dataList, (imageView.getHeight() - ToolsUtil.dip2px(getContext(), 5)) / 2);
                            listGridView.setAdapter(adapter);
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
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
        // The bar opens the activity for the same type chosen in onViewCreated; other types do
        // nothing.
        if(view.getId() == R.id.channel_bar){
            switch (type){
                case 2:
                    startActivity(new Intent(getContext(), EducationActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getContext(), MedicalActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getContext(), HouseActivity.class));
                    break;
            }
        }else if(view.getId() == R.id.big_image) {
            // No cate-0 entry was found, so the image has no target.
            if(topData == null){
                return;
            }
            String url = topData.getAsString("url");
            // Links starting with "zhqd" go to the in-app handler; all others open in a web page.
            // A null url is ignored.
            if (url == null) { return; }
            if (url.startsWith("zhqd")) {
                ToolsUtil.parseZhqdUrl(url, getContext());
            } else {
                ToolsUtil.startWebAct(getActivity(), url, false, false, topData.getAsString("title"));
            }
        }
    }

    /**
     * Fills the grid with fixed-height cells from the shared entry list. The height comes from the
     * constructor because it depends on the measured top image.
     */
    private class ChannelServiceAdapter extends BaseAdapter{
        private ArrayList<ContentValues> dataList;
        private Context context;
        private int grideHeight;
        public ChannelServiceAdapter(Context context, ArrayList<ContentValues> dataList, int grideHeight){
            this.context = context;
            this.dataList = dataList;
            this.grideHeight = grideHeight;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every position, so nothing may rely on getItem to reach an entry.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the passed-in view is not reused, so each
            // call also creates a new click listener.
            View itemView = LayoutInflater.from(context).inflate(R.layout.channel_grid_item, viewGroup, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The layout's own height is overridden, so every cell gets the computed grideHeight.
            params.height = grideHeight;
            itemView.setLayoutParams(params);
            TextView itemNameView = (TextView) itemView.findViewById(R.id.item_name);
            ImageView itemImageView = (ImageView) itemView.findViewById(R.id.item_img);
            final ContentValues item = dataList.get(i);
            itemNameView.setText(item.getAsString("title"));
            Glide.with(context).load(item.getAsString("cover")).placeholder(R.mipmap.ic_loading_rec)
                    .into(itemImageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routed the same way as the big image, with the cell's own title for the web
                    // page.
                    String url = item.getAsString("url");
                    if (url == null) { return; }
                    if (url.startsWith("zhqd")) {
                        ToolsUtil.parseZhqdUrl(url, context);
                    } else {
                        ToolsUtil.startWebAct(getActivity(), url, false, false, item.getAsString("title"));
                    }
                }
            });
            return itemView;
        }
    }
}
