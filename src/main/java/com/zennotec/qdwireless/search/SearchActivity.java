/*
 * Search entry screen: shows the user's past keywords and a list of hot entries as wrapping rows
 * of tags, and turns a submitted keyword into a launch of SearchResultActivity. History lives in
 * historyArray. onCreate loads it from the internal file search_history.json, addHistory appends
 * each new keyword, and both addHistory and onDestroy write it back to that file. Hot entries come
 * from an ApiClient request whose response fills hotItems. Each hot tag stores its list index, so
 * its click handler can look up the entry's url. onCreate builds both TagFlow instances and their
 * click listeners before loadHistory and loadHotWords run, so those loads find the containers and
 * listeners in place.
 */
package com.zennotec.qdwireless.search;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;

import java.util.ArrayList;

import app.util.ApiClient;
import app.util.FileUtil;
import app.util.JsonValuesUtil;
import app.util.NavHelper;
import http.ResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.activity_search_history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.activity_search_hot_layout)
    LinearLayout hotLayout;
    @BindView(R.id.activity_search_input)
    EditText searchInput;

    /**
     * Lay out tags into historyLayout and hotLayout respectively; created in onCreate after view
     * binding so their containers are already set.
     */
    private TagFlow historyFlow;
    private TagFlow hotFlow;

    /**
     * Parsed hot entries, indexed by the tag each hot TextView carries; stays null until a
     * successful hot-word response arrives.
     */
    private ArrayList<ContentValues> hotItems=null;
    /**
     * In-memory keyword list mirrored to search_history.json; null until loadHistory runs, and
     * addHistory refuses to add while it is null.
     */
    private JSONArray historyArray=null;

    /**
     * 自动换行的标签布局
     */
    private class TagFlow{

        /**
         * Row receiving new tags; null means the next addTag must first create a row.
         */
        private LinearLayout currentRow=null;
        /**
         * Horizontal padding of each tag; vertical padding is half of it.
         */
        private int tagPadding=0;
        /**
         * Horizontal gap set as left margin before every tag except a row's first.
         */
        private int rowSpacing=0;
        private int maxRowWidth=0;
        /**
         * Running width of the current row, counting tag widths and gaps.
         */
        private int rowWidth=0;
        private LinearLayout container;
        private Context context;
        private View.OnClickListener clickListener;

        public TagFlow(Context context, LinearLayout container){
            this.context=context;
            this.container=container;
            tagPadding= NavHelper.dpToPx(context,7);
            rowSpacing=NavHelper.dpToPx(context,16);
            // Example: if dpToPx(context,30) returns 90, a 1080 px wide screen allows rows up to
            // 990 px.
            maxRowWidth=getResources().getDisplayMetrics().widthPixels-NavHelper.dpToPx(context,30);
        }

        /**
         * Width is measured from the text paint, so the wrap decision is made before the view is
         * attached. Empty text is skipped. index is stored as the view's tag for click handlers.
         */
        public void addTag(String tagText, int index){
            if(tagText.isEmpty())return;
            TextView txt=new TextView(context);
            txt.setTextSize(12);
            txt.setText(tagText);
            txt.setTag(index);
            txt.setBackgroundResource(R.drawable.selector_search_hot_bg);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
            txt.setPadding(tagPadding,tagPadding/2,tagPadding,tagPadding/2);
            float textWidth=txt.getPaint().measureText(tagText);
            layoutParams.width=(int)(textWidth+tagPadding*2);
            // Example: tagPadding 21, rowSpacing 48, rowWidth 900, text 60 px gives 900+60+42+48 =
            // 1050, which exceeds 990 and starts a new row.
            int totalWidth=(int)(rowWidth+textWidth+tagPadding*2);
            if(currentRow!=null && currentRow.getChildCount()>0){
                totalWidth+=rowSpacing;
            }
            // A new row gets a 15dp top margin and resets rowWidth. The overflowing tag becomes
            // its first child, so a tag wider than maxRowWidth still gets a row of its own.
            if(currentRow==null || totalWidth>maxRowWidth){
                //换行了
                currentRow=new LinearLayout(context);
                LinearLayout.LayoutParams rowParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(0,NavHelper.dpToPx(context,15),0,0);
                currentRow.setLayoutParams(rowParams);
                container.addView(currentRow);
                rowWidth=0;
            }
            // Checked after the possible row change, so the first tag on a fresh row gets no left
            // gap.
            if(currentRow!=null && currentRow.getChildCount()>0){
                layoutParams.setMargins(rowSpacing, 0, 0, 0);
                rowWidth+=rowSpacing;
            }
            rowWidth+=layoutParams.width;

            txt.setLayoutParams(layoutParams);
            currentRow.addView(txt);
            // Only tags added after setOnTagClickListener get the listener, so onCreate sets
            // listeners before loading.
            if(clickListener!=null)txt.setOnClickListener(clickListener);
        }

        /**
         * Removes every row and resets state so the next addTag starts a fresh first row.
         */
        public void clear(){
            container.removeAllViews();
            currentRow=null;
            rowWidth=0;
        }

        public void setOnTagClickListener(View.OnClickListener listener){
            this.clickListener=listener;
        }

    }

    /**
     * 添加历史记录
     * @return 是否添加成功了
     */
    private boolean addHistory(String kw){
        // The duplicate check ignores case, so a stored "Foo" blocks "foo" and returns false. A
        // new keyword goes to the end, and the whole array is saved at once.
        if(historyArray==null)return false;
        try {
            for(int i=0;i<historyArray.length();i++){
                if(kw.equalsIgnoreCase(historyArray.getString(i))){
                    return false;
                }
            }
            historyArray.put(kw);
            saveHistory(historyArray.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Also returns true when reading or saving threw after the loop started.
        return true;
    }

    /**
     * Only errcode 0 adds tags, one per entry from its name, tagged with the entry's position. An
     * entry whose name is empty is skipped but keeps its index slot. Failures leave the hot area
     * empty.
     */
    private void loadHotWords(){
        ApiClient.getInstance(this).fetchHotBmfw(new ResponseHandler() {
            @Override
            public void onSuccess(int stateCode, Header[] headers, byte[] bytes) {
                String resStr = new String(bytes);
                try {
                    JSONObject js = new JSONObject(resStr);
                    if (js.getInt("errcode") == 0) {
                        JSONArray arr = js.getJSONArray("data");
                        hotItems= JsonValuesUtil.toValuesList(arr);
                        for(int i=0;i<hotItems.size();i++){
                            hotFlow.addTag(hotItems.get(i).getAsString("name"),i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int stateCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    private void loadHistory(){
        String history_content= FileUtil.readInternalFile(this,"search_history.json");
        // Set before parsing so addHistory works even when the file is empty or cannot be parsed;
        // in both cases the list stays empty.
        historyArray=new JSONArray();
        if(history_content.isEmpty())return;
        try {
            historyArray=new JSONArray(history_content);
            for(int i=0;i<historyArray.length();i++){
                // Keywords are shown in file order; history tags always carry index 0 since their
                // click handler uses the text.
                historyFlow.addTag(historyArray.getString(i),0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole file with the given JSON text.
     */
    private void saveHistory(String historyJson){
        FileUtil.writeInternalFile(this,"search_history.json",historyJson);
    }

    @OnClick({R.id.activity_search_back_btn, R.id.activity_search_history_clear_btn})
    public void OnClick(View v){
        switch (v.getId()) {
            case R.id.activity_search_back_btn:
                finish();
                break;
            case R.id.activity_search_history_clear_btn:
                //清空搜索记录
                historyArray=new JSONArray();
                historyFlow.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        historyFlow=new TagFlow(this,historyLayout);
        hotFlow=new TagFlow(this,hotLayout);

        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers; empty input is ignored. A keyword
                // new to history gets a tag at the end, then the box is cleared and the keyword
                // passed as the kw extra.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kw=searchInput.getText().toString();
                    if (!kw.isEmpty()) {
                        if(addHistory(kw)){
                            historyFlow.addTag(kw,0);
                        }
                        searchInput.setText("");
                        NavHelper.hideKeyboard(SearchActivity.this);
                        Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
                        intent.putExtra("kw",kw);
                        startActivity(intent);
                    }
                }
                // Returning false leaves the event unconsumed for default editor handling.
                return false;
            }
        });
        hotFlow.setOnTagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The tag set in addTag is the hotItems index; any exception while resolving
                    // or opening the url is only logged.
                    int index=(Integer)view.getTag();
                    NavHelper.handleScheme(hotItems.get(index).getAsString("url"),SearchActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        historyFlow.setOnTagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String kw=((TextView)view).getText().toString();
                    NavHelper.hideKeyboard(SearchActivity.this);
                    Intent intent=new Intent(SearchActivity.this,SearchResultActivity.class);
                    intent.putExtra("kw",kw);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        loadHistory();
        loadHotWords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the in-memory history, including a list emptied by the clear button.
        saveHistory(historyArray.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Asks for the soft keyboard to stay visible on each focus change.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
