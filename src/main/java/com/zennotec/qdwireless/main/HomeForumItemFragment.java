/*
 * Shows a two-tab forum list that is fetched one page at a time from the server. Tab taps set type
 * to 0 or 1 and reset page to 1, and next-page taps raise page. getData sends the current type and
 * page through RequestUtils, and handleData turns the JSON reply into list items chosen by picture
 * count. The fields type, page, isloading and isEnd are shared between the click handlers and the
 * asynchronous callbacks. Taps on the header bar are passed to an optional
 * OnForumBarClickListener.
 */
package com.zennotec.qdwireless.main;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.items.ForumNorItem;
import com.zennotec.qdwireless.items.ForumPicsItem;
import com.zennotec.qdwireless.items.RecycleItemInterface;
import com.zennotec.qdwireless.items.RecyclerViewAdapter;
import com.zennotec.qdwireless.util.RequestUtils;
import app.util.ToastUtil;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;

public class HomeForumItemFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rlv;
    private RecyclerViewAdapter itemAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    private RelativeLayout loadingLayout;
    /**
     * One-based page index sent with each request; a tab switch resets it to 1.
     */
    private int page=1;
    /**
     * 0 for the first tab and 1 for the second, passed unchanged to getForumList.
     */
    private int type=0;
    private TextView tabItem1;
    private TextView tabItem2;
    private TextView underLine;
    private boolean isloading=false;
    /**
     * Set when the server returns an empty array; it blocks next-page taps until a tab switch
     * clears it.
     */
    private boolean isEnd=false;
    private OnForumBarClickListener listener=null;

    public HomeForumItemFragment() {
    }

    public static HomeForumItemFragment newInstance(){
        return new HomeForumItemFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView=inflater.inflate(R.layout.fragment_home_forum_item, container, false);
        return itemView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabItem1=(TextView)getView().findViewById(R.id.tab_item1);
        tabItem2=(TextView)getView().findViewById(R.id.tab_item2);
        tabItem1.setOnClickListener(this);
        tabItem2.setOnClickListener(this);

        getView().findViewById(R.id.next_page).setOnClickListener(this);
        getView().findViewById(R.id.home_forum_bar).setOnClickListener(this);

        underLine=(TextView)getView().findViewById(R.id.underline);

        rlv=(RecyclerView)getView().findViewById(R.id.home_forum_list);
        loadingLayout=(RelativeLayout)getView().findViewById(R.id.loading_layout);
        ProgressBar loadingBar=(ProgressBar)getView().findViewById(R.id.progress_bar);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(lm);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        // The adapter holds this same list object, and handleData changes it in place, so the
        // field must not be reassigned.
        itemList=new ArrayList<>();
        itemAdapter=new RecyclerViewAdapter(getContext(),itemList);
        rlv.setAdapter(itemAdapter);
        try {
            // Only tints the spinner; a failure here is logged and does not stop setup.
            loadingBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#227BD6"), PorterDuff.Mode.MULTIPLY);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Marks the first tab, which matches the initial type 0, before the first request is sent.
        updateTab(tabItem1);
        getData();
    }

    // Highlights the selected tab and centres the underline under its text
    private void updateTab(TextView item){
        tabItem1.setTextColor(getResources().getColor(R.color.home_title_color));
        tabItem2.setTextColor(getResources().getColor(R.color.home_title_color));
        item.setTextColor(getResources().getColor(R.color.tab_text_color));
        int leftMargin=item.getLeft();
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)underLine.getLayoutParams();
        params.width=(int)item.getPaint().measureText(item.getText().toString());
        // Centres an underline as wide as the text inside a span of half the screen width that
        // starts at the tab's left edge. For example, a 1080 px screen, a tab at left 540 and text
        // 140 px wide give 540 + (540 − 140) / 2 = 740.
        params.leftMargin=leftMargin+(getResources().getDisplayMetrics().widthPixels/2-params.width)/2;
        underLine.setLayoutParams(params);
    }

    private void getData(){
        // Drops new requests while one is in flight, so fast next-page taps cannot overlap.
        // A tab switch clears the busy flag first, and replies for an older type or page are ignored.
        if(isloading) return;
        isloading=true;
        // Copies of type and page taken at request time, compared against the live fields when the
        // reply arrives.
        final int reqType=type;
        final int reqPage=page;
        RequestUtils.SharedInstance(getActivity()).getForumList(type, page, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(reqType!=type||reqPage!=page) return;
                // The spinner is hidden and the busy flag cleared before parsing, so a parse error
                // still allows the next request.
                loadingLayout.setVisibility(View.GONE);
                isloading=false;
                try {
                    // Decodes the body with the platform default charset.
                    String jsonString = new String(bytes);
                    handleData(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if(reqType!=type||reqPage!=page) return;
                // Puts back the increment made by the next-page tap; a failure on page 1 keeps
                // page at 1.
                if(page>1) page--;
                loadingLayout.setVisibility(View.GONE);
                isloading=false;
            }
        });

    }


    private void handleData(String data) throws Exception {
        JSONArray jsonArray = new JSONArray(data);
        // On an empty page the items already on screen stay visible.
        if (jsonArray.length() <= 0) {
            isEnd=true;
            return;
        }

            // Each successful reply replaces the shown items rather than appending to them, so
            // only one page is visible at a time.
            itemList.clear();
            itemAdapter.notifyDataChanged();
            ArrayList<ContentValues> dataArray = JSONParser.convertJSONArrayToList(jsonArray);
            for (int i = 0; i < dataArray.size(); i++) {
                // Counts comma-separated entries: "a,b,c" gives 3 and a ForumPicsItem, while ""
                // gives 1 and "a,b," gives 2, both leading to a ForumNorItem.
                int picCount=dataArray.get(i).getAsString("pics").split(",").length;
                if(picCount>=3){
                    itemList.add(new ForumPicsItem(getContext(), dataArray.get(i)));
                }else{
                    itemList.add(new ForumNorItem(getContext(), dataArray.get(i)));
                }
            }
            itemAdapter.notifyDataChanged();

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tab_item1:
                // Tapping the tab that is already active does nothing.
                if(type==0) return;
                isEnd=false;
                updateTab(tabItem1);
                loadingLayout.setVisibility(View.VISIBLE);
                // type and page are set before getData, so the request and its captured values
                // belong to the new tab.
                type=0;
                page=1;
                isloading=false;
                getData();
                break;
            case R.id.tab_item2:
                if(type==1) return;
                isEnd=false;
                updateTab(tabItem2);
                loadingLayout.setVisibility(View.VISIBLE);
                type=1;
                page=1;
                isloading=false;
                getData();
                break;
            case R.id.home_forum_bar:
                if(listener!=null) listener.OnBarClick();
                break;
            case R.id.next_page:
                if(isEnd) {
                    ToastUtil.show(getContext(), "没有更多数据了");
                    return;
                }
                // The check comes before page++, so a tap during a load leaves the page number
                // unchanged.
                if(isloading) return;
                loadingLayout.setVisibility(View.VISIBLE);
                // The page number goes up before the request; it is put back when the request
                // fails, and stays raised when it returns no data.
                page++;
                getData();
                break;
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

    /**
     * Holds a single listener, and each call replaces the previous one; null turns bar taps into
     * no-ops.
     */
    public void setOnForumBarClickListener(OnForumBarClickListener listener){
        this.listener=listener;
    }

    /**
     * Lets the host react to taps on the forum header bar.
     */
    public interface OnForumBarClickListener{
        void OnBarClick();
    }
}
