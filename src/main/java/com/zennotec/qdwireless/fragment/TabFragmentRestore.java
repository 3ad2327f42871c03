/*
 * Shows a sliding panel holding a four-column grid of DataEntity cells, with an auto-scrolling
 * image banner attached as the grid's header. The banner is filled twice: first from a JSON file
 * cached in private storage, then from a POST to the banner endpoint. Each response that parses as
 * a JSON array overwrites that cache, replaces adData, refreshes AdAdapter and starts
 * auto-scrolling. MyAdapter reads lvData, and a single deleteTag switches every cell between
 * normal and delete mode. The host activity must implement OnFragmentInteractionListener, which
 * onAttach enforces by casting.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.CustomerWebAct;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.zennotec.qdwireless.view.DividerItemDecoration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.wq.wq_lib.FileManager;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TabFragmentRestore.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TabFragmentRestore#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabFragmentRestore extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "TabWA";
    private Button btn_test,iv_daodao;
    private RecyclerView rlv;
    private MyAdapter adapter;

    RecyclerViewHeader mRecyclerHeader;
    private AutoScrollViewPager autoScrollViewPager;
    protected CirclePageIndicator pageIndicator;
    protected AdAdapter adAdapter;


    /**
     * Source list for the grid; MyAdapter positions index straight into it, and delete clicks
     * remove entries from it.
     */
    private List<DataEntity> lvData = new ArrayList<DataEntity>();
    /**
     * Banner entries, one ContentValues per page, read by key "pic" for the image and "url" for
     * the click target; only parseADData replaces the contents.
     */
    private ArrayList<ContentValues> adData = new ArrayList<ContentValues>();


    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed checks it for null before
     * forwarding.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabFragmentRestore.
     */
    public static TabFragmentRestore newInstance(String param1, String param2) {
        TabFragmentRestore fragment = new TabFragmentRestore();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TabFragmentRestore() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time, with a
        // ClassCastException whose message names the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private SlidingUpPanelLayout mLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);

        iv_daodao=(Button)rootView.findViewById(R.id.iv_daodao);
        iv_daodao.setOnClickListener(this);

        mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        // 界面展开
        mLayout.expandPanel();
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                // 展开后 才响应 RecyclerView 的滚动事件
                rlv.setEnabled(true);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(TAG, "onPanelCollapsed");
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });

        // 初始化 RecyclerView
        rlv = (RecyclerView) rootView.findViewById(R.id.grid_recycledview);
        // Four cells per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),4);

        // The grid starts from a copy of Constants.GridViewDataSets. Removing items changes only
        // lvData, not the constant array; a recreated view keeps the fragment's lvData as it is.
        if (lvData.isEmpty()) {
            for (int i = 0; i < Constants.GridViewDataSets.length; i++) {
                lvData.add(Constants.GridViewDataSets[i]);
            }
        }
        rlv.setLayoutManager(mGridLayoutManager);
        // The adapter is set before initHeader runs, so the header is attached to a RecyclerView
        // that already has its layout manager and adapter.
        adapter = new MyAdapter();
        rlv.setAdapter(adapter);
        rlv.addItemDecoration(new DividerItemDecoration(getActivity()));

        // 设置头部
        initHeader();
        // Runs after initHeader because loading the cache calls parseADData at once, and that uses
        // adAdapter and autoScrollViewPager, which initHeader creates.
        getADData();

        rlv.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                S.i("");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                S.i("");
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initHeader() {
        // Builds the banner header from its own layout; its pager and indicator are looked up
        // inside it rather than in rootView.
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.grid_header);

        autoScrollViewPager = (AutoScrollViewPager) mRecyclerHeader.findViewById(R.id.autoSrcollViewPager);
        pageIndicator = (CirclePageIndicator) mRecyclerHeader.findViewById(R.id.pageIndicator);

        // Interval between automatic page turns, in milliseconds: a 5 second gap.
        autoScrollViewPager.setInterval(5000);
        autoScrollViewPager.setSlideBorderMode(2);
        autoScrollViewPager.setDirection(1);
        // Auto-scrolling pauses while the user touches the banner.
        autoScrollViewPager.setStopScrollWhenTouch(true);

        adAdapter = new AdAdapter();
        autoScrollViewPager.setAdapter(adAdapter);

        // The indicator follows the pager, so it draws one dot per adData entry.
        pageIndicator.setViewPager(autoScrollViewPager);
        pageIndicator.setSnap(true);

        // Attaching the header to rlv makes it scroll with the grid.
        mRecyclerHeader.attachTo(rlv);

    }


    /**
     * The cache file name is the hash code of the endpoint string plus ".json", the same name
     * parseADData writes. A response from an earlier run therefore shows before the network
     * answers; a missing or empty file leaves the banner as it is.
     */
    private void loadCacheData() {
        String data = FileManager.readFileFromPrivateDir(getActivity(),
                "http://news.example/api/scroll.php".hashCode() + ".json");
        if (data != null && data.length() > 0) {
            parseADData(data);
        }
    }

    private void getADData() {
        // 加载缓存
        loadCacheData();
        // 加载服务器数据
        SampleHttpClient.post("http://news.example/api/scroll.php", null,
                new SimpleHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte[] bytes) {
                        // Decodes the body with the platform default charset.
                        String data = new String(bytes);
                        S.i(data);
                        parseADData(data);
                    }
                });
    }

    /**
     * Saves the text only after it parses as a JSONArray, so text that fails to parse throws into
     * the catch block before the cache is written. Text read from the cache is written back
     * unchanged. An empty array such as "[]" is saved but leaves adData and the pager untouched,
     * because the list-size check fails.
     */
    private void parseADData(String data) {
        try {
            JSONArray json = new JSONArray(data);
            FileManager.saveFileToPrivateDir(getActivity(),
                    "http://news.example/api/scroll.php".hashCode() + ".json", data);
            List<ContentValues> resList = JSONParser.convertJSONArrayToList(json);
            if (resList != null && resList.size() > 0) {
                adData.clear();
                adData.addAll(resList);
                adAdapter.notifyDataSetChanged();
                // Auto-scrolling starts only once there is at least one entry to show.
                autoScrollViewPager.startAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        S.i("test");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the click handler for banner pages. It reads the ContentValues that instantiateItem
     * stored as the page's tag. It opens CustomerWebAct only when that entry has a non-empty
     * "url", passing a new ContentValues under the extra "data" that holds the url and an empty
     * title.
     */
    protected android.view.View.OnClickListener getADListener() {
        return new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContentValues value = (ContentValues) v.getTag();
                if (value.containsKey("url")
                        && value.getAsString("url").length() > 0) {
                    Intent intent = new Intent(getActivity(),
                            CustomerWebAct.class);
                    ContentValues webValue = new ContentValues();
                    webValue.put("url", value.getAsString("url"));
                    webValue.put("title", "");
                    intent.putExtra("data", webValue);
                    startActivity(intent);
                }

            }

        };
    }

    /**
     * Pager adapter whose page count and content come straight from adData.
     */
    class AdAdapter extends PagerAdapter {

        public AdAdapter() {
            super();

        }

        @Override
        public int getCount() {
            return adData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is a new ImageView, added to the container here and removed in
            // destroyItem.
            ImageView iv = new ImageView(getActivity());
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            iv.setLayoutParams(lp);
            // The tag carries the entry to getADListener's click handler.
            iv.setTag(adData.get(position));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Shows the loading drawable while loading, for an empty URI and on failure, and
            // caches the decoded image in memory and on disk. A corner radius of 0 draws square
            // corners.
            ImageLoader.getInstance().displayImage(adData.get(position).getAsString("pic"), iv,
                    new  DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.ic_loading)
                            .showImageForEmptyUri(R.drawable.ic_loading)
                            .showImageOnFail(R.drawable.ic_loading)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(0))
                            .build());
            container.addView(iv);
            iv.setOnClickListener(getADListener());
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes the pager destroy and rebuild every page on
         * notifyDataSetChanged, so new entries from parseADData appear even when the page count is
         * unchanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * 声明自定义的适配器，该适配器必须是RecyclerView.Adapter的适配器
     * 内容视图以及父窗口控件
     * <p>
     * 适配器Adapter的第一个范型参数表示自定义的容器ViewHolder。RecyclerView的缓存池是以ViewHolder为单位的
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {


        /**
         * Shared by every cell: while true, each cell shows its delete icon and a tap on a cell
         * leaves delete mode.
         */
        private boolean deleteTag = false;

        public MyAdapter() {
            super();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_grid_view_item, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            final DataEntity data = lvData.get(i);
            viewHolder.tv.setText(data.getTitle());
            viewHolder.parentView.setTag(data);
            viewHolder.iv_delete.setVisibility(deleteTag ? View.VISIBLE : View.GONE);
            // Stores the position at bind time; the click handler reads it back instead of
            // capturing i.
            viewHolder.iv_delete.setTag(i);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with 6 items, deleting position 2 leaves 5.
                    // notifyItemRemoved(2) is followed by notifyItemRangeChanged(2, 3), which
                    // rebinds positions 2 to 4 so their delete tags hold the new indices.
                    int position = (Integer) v.getTag();
                    // 移除数据集
                    lvData.remove(position);
                    // 移除视图; the cells after it rebind and so store their new positions
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, lvData.size() - position);
                    // Asks the header to lay out again after the grid has changed size.
                    mRecyclerHeader.requestLayout();
                }
            });

            viewHolder.parentView.setOnClickListener(new View.OnClickListener() {

                @Override
                //点击事件
                public void onClick(View v) {
                    // In delete mode a tap on a cell only toggles back to normal mode. In normal
                    // mode it reads the cell's DataEntity from the tag.
                    if (deleteTag) { // 如果点击了删除
                        showOrHideDeleteTag();
                    } else {
                        v.setClickable(false);
                        DataEntity dataEntity = (DataEntity) v.getTag();
                       v.setClickable(true);
                    }
                }
            });
            // Long-pressing a cell in normal mode enters delete mode. Returning true consumes the
            // press, so no click follows it.
            if (!deleteTag) {
                viewHolder.parentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showOrHideDeleteTag();
                        return true;
                    }
                });
            }

        }

        /**
         * 设置RecyclerView的总条目个数
         */
        @Override
        public int getItemCount() {
            return lvData.size();
        }


        /**
         * Flips the mode and rebinds every cell so that all delete icons appear or disappear
         * together.
         */
        private void showOrHideDeleteTag() {
            deleteTag = !deleteTag;
            adapter.notifyDataSetChanged();
        }

        /**
         * 为RecyclerView提供一个自定义的容器ViewHolder
         * <p>
         * 内容视图以及父窗口控件
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View parentView;
            ImageView iv;
            TextView tv;
            ImageView iv_delete;

            public ViewHolder(View itemView) {
                super(itemView);
                parentView = (View) itemView.findViewById(R.id.content_parent);
                iv = (ImageView) itemView.findViewById(R.id.imageView);
                tv = (TextView) itemView.findViewById(R.id.tv_title);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);

            }
        }
    }



}
