/*
 * Fetches the items for one area_id from an HTTP endpoint and shows them in a pull-to-refresh
 * list, with a progress layout while the first request runs. Each row shows the item's picture and
 * the first entry of its business_circle and high_street JSON arrays. Tapping a row opens
 * LuKuangDetialActivity with the whole list and the row's position. The favourite button writes
 * the item into the favourite table and records its name in addedItems, which is loaded from that
 * table in onCreate and decides which buttons look disabled. The other button forwards the item to
 * the host, which must be a LuKuangActivity.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.LuKuangActivity;
import com.zennotec.qdwireless.LuKuangDetialActivity;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.MissionHelper;
import com.wq.db_lib.FavoriteTable;
import com.wq.db_lib.FavoriteTableDao;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LuKuangFragment extends Fragment {
    protected RecyclerView rlv;
    /**
     * Sent as the only request parameter; stays 0 when the fragment has no arguments.
     */
    protected int area_id = 0;
    protected ProgressLayout progressLayout;
    protected PullRefreshLayout pullRefreshLayout;
    /**
     * Rows shown by the adapter; refilled in place on each successful fetch and passed whole to
     * the detail screen.
     */
    protected ArrayList<ContentValues> lvData = new ArrayList<>();
    protected MyAdapter adapter;
    /**
     * Names of items already in the favourite table, used as a set: each key and its value are the
     * same title.
     */
    protected HashMap<String, String> addedItems = null;
    protected FragmentInteractionListener mListener;

    public LuKuangFragment() {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Because of this cast, any host other than LuKuangActivity throws ClassCastException on
        // attach; the favourite button also casts getActivity() the same way.
        mListener = (LuKuangActivity) context;
    }

    public static LuKuangFragment newInstance(int area_id) {
        LuKuangFragment fragment = new LuKuangFragment();
        Bundle args = new Bundle();
        args.putInt("area_id", area_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            area_id = getArguments().getInt("area_id");
        }
        // Read once, when the fragment is created; after that it changes only through this
        // fragment's own favourite button.
        addedItems = getAddedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lu_kuang, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = (ProgressLayout) getView().findViewById(R.id.progress_layout);
        progressLayout.init();
        // Both indicators start active; the request's onFinish or onFailure turns them off.
        progressLayout.showProgress(true);
        pullRefreshLayout = (PullRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same request; the list is replaced only when the response
                // parses.
                getData();
            }
        });
        pullRefreshLayout.setRefreshing(true);
        rlv = (RecyclerView) getView().findViewById(R.id.rlv);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rlv.setLayoutManager(lm);
        rlv.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        adapter = new MyAdapter();
        rlv.setAdapter(adapter);

        getData();
    }

    /**
     * Loads every favourite row and keys the map by title, so a title stored twice yields a single
     * key.
     */
    private HashMap<String, String> getAddedItems() {
        FavoriteTableDao favoriteTableDao = DBService.getInstance(getActivity()).getSession().getFavoriteTableDao();
        List<FavoriteTable> converted = favoriteTableDao.queryBuilder()
                .orderAsc(FavoriteTableDao.Properties.Index)
                .list();
        HashMap<String, String> result = new HashMap<String, String>();
        for (FavoriteTable favoriteTable : converted) {
            result.put(favoriteTable.getTitle(), favoriteTable.getTitle());
        }
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * On success, the body is decoded with the platform default charset and must be a JSON object
     * holding a data array, which JSONParser turns into ContentValues rows. A parse error leaves
     * the old rows in place and shows the error state.
     */
    protected void getData() {
        RequestParams rp = new RequestParams();
        rp.put("area_id", area_id);
        S.i(rp.toString());
        SampleHttpClient.get("http://traffic.example/api/lk.php", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                ArrayList<ContentValues> list;
                try {
                    JSONObject jb = new JSONObject(str);
                    list = JSONParser.convertJSONArrayToList(jb.getJSONArray("data"));
                    lvData.clear();
                    lvData.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressLayout.showError();
                    pullRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressLayout.showProgress(false);
                pullRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressLayout.showError();
                pullRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds lvData rows; every listener reads its item from the view tag set in the same bind
     * call.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lukuang_list_item, parent, false);
            ViewHolder avh = new ViewHolder(parentView);
            return avh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Holders are recycled, so the four sub-fields are reset to "--" first. A field keeps
            // "--" when its array is missing or empty or lacks the key.
            final ContentValues item = lvData.get(position);
            holder.tv_title.setText(item.getAsString("name"));
            holder.tv_sub_way1.setText("--");
            holder.tv_sub_detial1.setText("--");
            holder.tv_sub_way2.setText("--");
            holder.tv_sub_detial2.setText("--");

            Glide.with(LuKuangFragment.this)
                    .load(item.getAsString("litpic"))
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.iv);

            // Each array is parsed on its own, and only its first element is shown. Example: if
            // business_circle holds [{"name":"A","indLevel":"2"}] with no levelColor, A and 2 are
            // set, then getString throws and the catch skips the rest; tv_sub_way1 shows A, and
            // the badge colour is left unchanged.
            try {
                JSONArray businessCircle = new JSONArray(item.getAsString("business_circle"));
                JSONObject first = businessCircle.getJSONObject(0);
                holder.tv_sub_way1.setText(first.getString("name"));
                holder.tv_sub_detial1.setText(first.getString("indLevel"));
                GradientDrawable Gdrawable1 = (GradientDrawable) holder.tv_sub_detial1.getBackground().mutate();
                Gdrawable1.setColor(Color.parseColor(first.getString("levelColor")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same handling for high_street, filling the second name and level pair.
            try {
                JSONArray businessCircle = new JSONArray(item.getAsString("high_street"));
                JSONObject first = businessCircle.getJSONObject(0);
                holder.tv_sub_way2.setText(first.getString("name"));
                holder.tv_sub_detial2.setText(first.getString("indLevel"));
                GradientDrawable Gdrawable2 = (GradientDrawable) holder.tv_sub_detial2.getBackground().mutate();
                Gdrawable2.setColor(Color.parseColor(first.getString("levelColor")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.parentView.setTag(item);
            // The detail screen receives every row plus the position captured at bind time, that
            // is, the index of the tapped row.
            holder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues cv = (ContentValues) v.getTag();
                    Intent intent = new Intent(getActivity(), LuKuangDetialActivity.class);
                    intent.putParcelableArrayListExtra("detailList", lvData);
                    intent.putExtra("current_index", position);
                    startActivity(intent);
                }
            });

            holder.btn_add_fav.setTag(item);
            // A disabled-looking background marks items whose name is already a favourite; the
            // click handler below still checks addedItems itself.
            if (addedItems.containsKey(item.getAsString("name"))) {
                holder.btn_add_fav.setBackgroundResource(R.drawable.shape_lukuang_btn_disable);
            } else {
                holder.btn_add_fav.setBackgroundResource(R.drawable.selector_lukuang_btn);
            }
            holder.btn_add_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues item = (ContentValues) v.getTag();
                    String key = item.getAsString("name");
                    // Names already added do nothing, so repeated taps insert at most one
                    // favourite per name while this map is kept.
                    if (addedItems.containsKey(key)) {
                        return;
                    }
                    // Shifts every favourite whose INDEX is above 6 up by one. For example, rows
                    // at 6, 7 and 8 become 6, 8 and 9, leaving 7 unused.
                    String sql = "update `FAVORITE_TABLE` set `INDEX` = `INDEX` + 1 where `INDEX` > 6";
                    DBService.getInstance(getActivity()).getSession().getDatabase().execSQL(sql);
                    DataEntity dataEntity = new DataEntity(7, "lukuang", key, null, LuKuangDetialActivity.TAG, null, true, true, "快捷", -1, Color.BLUE);
                    dataEntity.setData1(item.getAsString("cam_id"));
                    DBService.getInstance(v.getContext()).getSession().getFavoriteTableDao().insert(dataEntity);
                    DBService.getInstance(v.getContext()).getSession().clear();
                    LuKuangActivity activity = (LuKuangActivity) getActivity();
                    activity.resultCode = Activity.RESULT_OK;
                    Toast.makeText(v.getContext(), "添加到首页成功!", Toast.LENGTH_LONG).show();
                    // Recording the name and rebinding every row switches this button to the
                    // disabled background without reloading the table.
                    addedItems.put(key, key);
                    notifyDataSetChanged();
                    MissionHelper.doMission(getActivity(), "mis_19", null);
                }
            });

            holder.btn_add_desk_top.setTag(item);
            holder.btn_add_desk_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues item = (ContentValues) v.getTag();
                    S.i(item.toString());
                    // The host receives the raw ContentValues under the literal tag
                    // "LuKuangFragment"; mListener is null once onDetach has run.
                    mListener.onFragmentInteraction("LuKuangFragment", item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lvData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            View parentView;
            ImageView iv;
            TextView tv_title;
            TextView tv_sub_way1;
            TextView tv_sub_way2;
            TextView tv_sub_detial1;
            TextView tv_sub_detial2;
            Button btn_add_desk_top;
            Button btn_add_fav;

            public ViewHolder(View parentView) {
                super(parentView);
                this.parentView = parentView;
                iv = (ImageView) parentView.findViewById(R.id.iv_logo);
                tv_title = (TextView) parentView.findViewById(R.id.tv_title);
                tv_sub_way1 = (TextView) parentView.findViewById(R.id.tv_sub_way1);
                tv_sub_way2 = (TextView) parentView.findViewById(R.id.tv_sub_way2);
                tv_sub_detial1 = (TextView) parentView.findViewById(R.id.tv_sub_way1_detial);
                tv_sub_detial2 = (TextView) parentView.findViewById(R.id.tv_sub_way1_detia2);
                btn_add_desk_top = (Button) parentView.findViewById(R.id.btn_add_desk_top);
                btn_add_fav = (Button) parentView.findViewById(R.id.btn_add_fav);
            }
        }
    }
}
