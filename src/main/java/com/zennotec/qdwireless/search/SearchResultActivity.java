/*
 * Search results screen: shows the keyword passed in the kw extra, hosts one ForumFragment that
 * loads the results page, and lets the user switch among three result types or search again. Each
 * query is built from selectedTab plus one as the type and the URI-encoded text of searchInput.
 * Each new search from the keyboard is also appended to the same search_history.json file that
 * SearchActivity uses. onCreate binds views before init, which reads them.
 */
package com.zennotec.qdwireless.search;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.fragment.ForumFragment;

import app.util.FileUtil;
import app.util.NavHelper;
import event.FragmentEventListener;

import org.json.JSONArray;

public class SearchResultActivity extends BaseActivity implements FragmentEventListener {

    @BindView(R.id.activity_search_input)
    EditText searchInput;

    @BindView(R.id.activity_search_tab_under)
    View tabUnder;

    @BindView(R.id.activity_search_tab_1_txt)
    TextView searchTab1Txt;

    @BindView(R.id.activity_search_tab_2_txt)
    TextView searchTab2Txt;

    @BindView(R.id.activity_search_tab_3_txt)
    TextView searchTab3Txt;

    /**
     * Zero-based index of the highlighted tab; the type sent in the query is this plus one.
     */
    private int selectedTab=0;

    /**
     * Created once in init; later queries only reload its URL.
     */
    protected ForumFragment forumFragment;

    /**
     * selectTab(0) runs so the indicator and colors match the type=1 first query. The editor
     * listener reads forumFragment only when fired, after init has created it.
     */
    private void init(){
        String kw=getIntent().getStringExtra("kw");
        searchInput.setText(kw);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kw=searchInput.getText().toString();
                    if (!kw.isEmpty()) {
                        // Example: on the second tab (selectedTab 1) with text "a b" the query
                        // carries type=2 and search=a%20b.
                        forumFragment.loadUrl("https://news-app.example/app/search/index?type="+(selectedTab+1)+"&search="+Uri.encode(searchInput.getText().toString()));
                        saveHistory(kw);
                    }
                }
                return false;
            }
        });
        selectTab(0);
        forumFragment=ForumFragment.newInstance("https://news-app.example/app/search/index?type=1&search="+Uri.encode(searchInput.getText().toString()),"rootactivity",false);
        getSupportFragmentManager().beginTransaction().add(R.id.activity_search_content_layout, forumFragment).show(forumFragment).commit();

    }

    /**
     * Reads the file afresh, not SearchActivity's in-memory list. kw is added only if no stored
     * entry matches it ignoring case, and the file is written only then. Unparsable content is
     * logged and nothing is written.
     */
    private void saveHistory(String kw){
        //添加历史记录
        String history_content= FileUtil.readInternalFile(this,"search_history.json");
        try {
            JSONArray historyArray=new JSONArray();
            if(!history_content.isEmpty()){
                historyArray=new JSONArray(history_content);
            }
            boolean allowWrite=true;
            for(int i=0;i<historyArray.length();i++){
                if(kw.equalsIgnoreCase(historyArray.getString(i))){
                    allowWrite=false;
                    break;
                }
            }
            if(allowWrite){
                historyArray.put(kw);
                FileUtil.writeInternalFile(this,"search_history.json",historyArray.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Centers the indicator, assumed 60dp wide, under the chosen third of the screen. Example: a
     * 1080 px screen gives tabWidth 360; if 60dp is 180 px, tab index 2 gets margin 720 +
     * (360-180)/2 = 810.
     */
    private void selectTab(int tabIndex){
        selectedTab=tabIndex;
        int tabWidth=getResources().getDisplayMetrics().widthPixels/3;
        int offset=tabWidth*tabIndex;
        offset+=(tabWidth-NavHelper.dpToPx(this,60))/2;
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)tabUnder.getLayoutParams();
        layoutParams.setMargins(offset,0,0,0);
        tabUnder.setLayoutParams(layoutParams);
        // The chosen label gets the title color and the others the light color; an index outside 0
        // to 2 moves the indicator but changes no colors.
        switch (tabIndex) {
            case 0:
                searchTab1Txt.setTextColor(getResources().getColor(R.color.qdTitle));
                searchTab2Txt.setTextColor(getResources().getColor(R.color.qdTextColorLight));
                searchTab3Txt.setTextColor(getResources().getColor(R.color.qdTextColorLight));
                break;
            case 1:
                searchTab1Txt.setTextColor(getResources().getColor(R.color.qdTextColorLight));
                searchTab2Txt.setTextColor(getResources().getColor(R.color.qdTitle));
                searchTab3Txt.setTextColor(getResources().getColor(R.color.qdTextColorLight));
                break;
            case 2:
                searchTab1Txt.setTextColor(getResources().getColor(R.color.qdTextColorLight));
                searchTab2Txt.setTextColor(getResources().getColor(R.color.qdTextColorLight));
                searchTab3Txt.setTextColor(getResources().getColor(R.color.qdTitle));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        init();
    }

    @OnClick({R.id.activity_search_back_btn, R.id.activity_search_tab_1, R.id.activity_search_tab_2, R.id.activity_search_tab_3})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_back_btn:
                finish();
                break;
            case R.id.activity_search_tab_1:
                // Empty input blocks the switch, leaving the selected tab and page unchanged.
                if(searchInput.getText().toString().isEmpty()){
                    showToast("请输入搜索内容");
                    return;
                }
                selectTab(0);
                forumFragment.loadUrl("https://news-app.example/app/search/index?type=1&search="+Uri.encode(searchInput.getText().toString()));
                break;
            case R.id.activity_search_tab_2:
                if(searchInput.getText().toString().isEmpty()){
                    showToast("请输入搜索内容");
                    return;
                }
                selectTab(1);
                forumFragment.loadUrl("https://news-app.example/app/search/index?type=2&search="+Uri.encode(searchInput.getText().toString()));
                break;
            case R.id.activity_search_tab_3:
                if(searchInput.getText().toString().isEmpty()){
                    showToast("请输入搜索内容");
                    return;
                }
                selectTab(2);
                forumFragment.loadUrl("https://news-app.example/app/search/index?type=3&search="+Uri.encode(searchInput.getText().toString()));
                break;
            default:
                break;
        }
    }

    /**
     * Events from the fragment are ignored.
     */
    @Override
    public void onEvent(String event, Object extra) {

    }

}
