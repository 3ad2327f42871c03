/*
 * Shows one news channel as a list whose rows come in three layouts, chosen by each row's
 * "newstype": an ad carousel, a three-image picture row, or a plain news row. Rows live in the
 * inherited lvData. The load methods fill it from the server through ServerRequest and the
 * inherited handler, and paging continues from the last row's id. MyListAdapter binds rows to
 * views and stores each row as its view's tag. The click listeners read that tag back to pick
 * which activity to open.
 */
package com.zennotec.qdwireless.news;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.ADListFragment;
import com.zennotec.qdwireless.news.ADView;
import com.zennotec.qdwireless.news.entity.CommunityWebActivity;
import com.zennotec.qdwireless.news.entity.CustomerWebBrowserActivity;
import com.zennotec.qdwireless.news.entity.G;
import com.zennotec.qdwireless.news.entity.ImageBrowserActivity;
import com.zennotec.qdwireless.news.entity.ServerRequest;
import com.zennotec.qdwireless.news.entity.ZhuanTiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/*
 * 新闻
 */
public class NewsFragmentItem extends ADListFragment{


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after
     * process death.
     */
    public NewsFragmentItem() {}


    /**
     * Lint flags non-default fragment constructors; values passed here go straight to the base
     * class and are not restored by the no-argument path.
     */
    @SuppressLint("ValidFragment")
    public NewsFragmentItem(String url, String cacheTableName, String cacheTableColumnName, String cacheColumnValue) {
        super(url, cacheTableName, cacheTableColumnName, cacheColumnValue);
    }
    @Override
    public String getType() {
        // NewsFragmentContainer compares this string to decide whether an attached page can be
        // reused with a new URL.
        return "NewsFragmentItem";
    }
    @Override
    protected void loadFirstPageData() {
        // Only the channel whose dataUrl equals G.NEWS_LIST_BD loads on its first page, and only
        // while the list is still empty.
        if(dataUrl!=null&&dataUrl.equals(G.NEWS_LIST_BD)&&lvData.size()==0){
            refreshLvData();
        }
    }
    @Override
    public void loadInitData() {
        // Reloads when either the news rows or the ad data is empty.
        if(lvData.size()==0||adData.size()==0)
            refreshLvData();
    }

    @Override
    protected void loadMoreData() {
        // Pages by the id of the last shown row, e.g. dataUrl "list?c=1" with last id 500 requests
        // "list?c=1&minid=500"; request code 1 tells the handler what the reply is for.
        String url=dataUrl+"&minid="+lvData.get(lvData.size()-1).get("id");
        ServerRequest.sendPostRequest(getActivity(), 1, handler,
                url);
    }

    @Override
    protected AdapterView.OnItemClickListener getADItemListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tag is the row's ContentValues set in dataView; "pic" rows open the image
                // browser by id, and all others open the article view with the whole row.
                ContentValues value = (ContentValues) arg1.getTag();
                if(!"pic".equals(value.getAsString("newstype"))) {
                    Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                    intent.putExtra("data",value);
                    LauncherHelper.startActivity(getActivity(),intent);
                }else{
                    Intent  intent=new Intent(getActivity(), ImageBrowserActivity.class);
                    intent.putExtra("id",value.getAsString("id"));
                    LauncherHelper.startActivity(getActivity(),intent);
                }
            }
        };
    }
    @Override
    protected BaseAdapter getAdapter() {
        return new MyListAdapter();
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // A null tag means the view was never bound by dataView, so the click is ignored.
        ContentValues value=(ContentValues)arg1.getTag();
        if(value!=null){
            if(value.getAsString("newstype").equals("spe")){
                Intent intent=new Intent(getActivity(), ZhuanTiActivity.class);
                intent.putExtra("id", value.getAsString("id"));
                LauncherHelper.startActivity(getActivity(),intent);
            }else if(value.getAsString("newstype").equals("ad")){
                ADView adView=(ADView)arg1.findViewById(R.id.adView);
                if(adView!=null) {
                    String url=adView.getCurrentUrl();
                    if(url.startsWith("spe://")){
                        Intent intent=new Intent(getActivity(), ZhuanTiActivity.class);
                        intent.putExtra("id", url.substring(6));
                        LauncherHelper.startActivity(getActivity(),intent);
                    }else{
                        Intent intent=new Intent(getActivity(), CustomerWebBrowserActivity.class);
                        ContentValues v=new ContentValues();
                        v.put("url", url);
                        v.put("title", "");
                        intent.putExtra("data", v);
                        LauncherHelper.startActivity(getActivity(),intent);
                    }
                }
            }else if(value.getAsString("newstype").equals("pic")){
                Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                intent.putExtra("id", value.getAsString("id"));
                intent.putExtra("title", value.getAsString("subject"));
                LauncherHelper.startActivity(getActivity(),intent);
            }else{
                String url = value.getAsString("url");
                if (url != null && url.length() > 0) {
                    if (url.startsWith("http://club.news-portal.example/")) {
                        Intent intent = new Intent(getActivity(), CommunityWebActivity.class);
                        // With "p_12_345", for example, the split gives tems[1] = "12" as board id
                        // and tems[2] = "345" as topic id; subject and author are filled with "-"
                        // placeholders.
                        String[] tems = url.split("_");    // 形如 前缀_board_id_topic_id
                        ContentValues vs = new ContentValues();
                        vs.put("topic_id", tems[2]);
                        vs.put("board_id", tems[1]);
                        vs.put("subject", "-");
                        vs.put("author", "-");
                        intent.putExtra("data", vs);
                        LauncherHelper.startActivity(getActivity(),intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CustomerWebBrowserActivity.class);
                        ContentValues v = new ContentValues();
                        v.put("url", url);
                        v.put("title", "");
                        intent.putExtra("data", v);
                        LauncherHelper.startActivity(getActivity(), intent);
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }

                }else{
                    // A row without a url is shown natively by the article activity, which gets
                    // the whole row.
                    Intent intent=new Intent(getActivity(), NewsContentActivity.class);
                    intent.putExtra("data", value);
                    LauncherHelper.startActivity(getActivity(),intent);
                }
            }

        }

    }

    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lvData.size();
        }
        @Override
        public Object getItem(int position) {
            return lvData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContentValues value= lvData.get(position);
            String newstype = value.getAsString("newstype");
            // A recycled view is reused only if its tag shows the same newstype; otherwise a fresh
            // layout for that type is inflated, because the three layouts hold different child
            // views.
            return dataView(newstype, convertView == null ? inflaterViewByType(newstype) : getCatchedView(newstype,convertView), value);
        }
        private View dataView(String newstype, View convertView, ContentValues value){
            // Setting the tag here is what lets getCatchedView and both click listeners read this
            // row back later.
            convertView.setTag(value);
            if("ad".equals(newstype)){
				ADView ad=(ADView)convertView.findViewById(R.id.adView);
				try {
					// Each element of the "ads" JSON array becomes an img/url pair for the
					// carousel; if parsing fails the error is printed and the carousel is not
					// updated.
					JSONArray ja=new JSONArray(value.getAsString("ads"));

					List<ContentValues> adList=new ArrayList<ContentValues>();
					for(int i=0;i<ja.length();i++) {
						ContentValues adValue = new ContentValues();
						adValue.put("img", ja.getJSONObject(i).getString("img"));
						adValue.put("url", ja.getJSONObject(i).getString("url"));
						adList.add(adValue);
					}
					ad.setImageData(adList);

				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if("pic".equals(newstype)){
                try {
                    JSONArray jsonArray = new JSONArray(value.getAsString("imgs"));
                    TextView tv_title=(TextView)convertView.findViewById(R.id.tv_title);
                    String title=value.getAsString("subject");
                    // A title like "AB:Text" has its two-character prefix and colon dropped,
                    // showing "Text".
                    if(title!=null&&title.length()>2&&title.charAt(2)==':'){
                        title=title.substring(3);
                    }
                    tv_title.setText(title);
                    ImageView iv1=(ImageView)convertView.findViewById(R.id.iv_1);
                    ImageView iv2=(ImageView)convertView.findViewById(R.id.iv_2);
                    ImageView iv3=(ImageView)convertView.findViewById(R.id.iv_3);
                    // Only the first three "imgs" entries are shown; with fewer, getJSONObject
                    // throws, the exception is caught and the later image slots are not updated.
                    imageLoader.displayImage(jsonArray.getJSONObject(0).getString("link"),iv1);
                    imageLoader.displayImage(jsonArray.getJSONObject(1).getString("link"),iv2);
                    imageLoader.displayImage(jsonArray.getJSONObject(2).getString("link"),iv3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                convertView=newsItem(convertView,value);
			}

            return convertView;
        }
        private View inflaterViewByType(String newstype){
            return "ad".equals(newstype) ? LayoutInflater.from(getActivity())
                    .inflate(R.layout.zennotec_news_item_ad, null) : "pic".equals(newstype)?
                    LayoutInflater.from(getActivity()).inflate(R.layout.zennotec_news_item_pic, null)
                    :LayoutInflater.from(getActivity()).inflate(R.layout.zennotec_news_lv_item, null);

        }
        private View getCatchedView(String newstype,View convertView){
            String convertType=((ContentValues)convertView.getTag()).getAsString("newstype");
            return newstype.equals(convertType)?convertView:inflaterViewByType(newstype);
        }
        private View newsItem(View convertView,ContentValues value){
            ImageView iv=(ImageView)convertView.findViewById(R.id.iv_logo);
            imageLoader.displayImage(value.getAsString("img"),iv);
            TextView tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            TextView tv_content=(TextView)convertView.findViewById(R.id.tv_memo);
            TextView tv_zhuanti=(TextView)convertView.findViewById(R.id.tv_zhuanti);
            TextView tv_gentie=(TextView)convertView.findViewById(R.id.tv_gentie);
            String title=value.getAsString("subject");
            String memo= value.getAsString("memo");
            String date= value.getAsString("date");
            String newstype = value.getAsString("newstype");

            // A row with a label shows that label in place of the date; without one the date shows
            // and the label is hidden.
            if(setZhuanTi(title, newstype,tv_zhuanti)) {
                tv_zhuanti.setVisibility(View.VISIBLE);
                tv_gentie.setVisibility(View.GONE);
            }else{
                tv_zhuanti.setVisibility(View.GONE);
                tv_gentie.setVisibility(View.VISIBLE);
                // The first five characters of the date string are dropped before display.
                tv_gentie.setText(date.substring(5));
            }
            if(title!=null&&title.length()>2&&title.charAt(2)==':'){

                tv_title.setText(title.substring(3));
            }else{
                tv_title.setText(title);
            }

            // Computed once and kept in G.textLength for all rows: the number of characters that
            // fit in two lines of the memo view, less room for a "99-99" string and 2 spare. For
            // example, w = 780 px with a 60 px measure and 40 px text gives (1560 − 60) / 40 = 37,
            // minus 2 = 35.
            if(G.textLength==0) {
                int display_w=getActivity().getResources().getDisplayMetrics().widthPixels;
                int w=(display_w-G.dip2px(getActivity(), 100));
                Paint paint = tv_content.getPaint();
                G.textLength = (int) ((w*2 - paint.measureText("99-99")) / paint.getTextSize()) - 2;
            }
            // The length filter trims memo text to that computed length.
            tv_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(G.textLength)});
            tv_content.setText(memo);

            return convertView;
        }

        private boolean setZhuanTi(String title,String type,TextView tv_zt){
            boolean flag=true;
            // A two-character "XX:" prefix in the title takes precedence and becomes the label;
            // otherwise "spe" and "pic" types get fixed labels, and any other row returns false so
            // newsItem shows the date.
            if(title!=null&&title.length()>2&&title.charAt(2)==':') {
                tv_zt.setText(title.substring(0, 2));
                tv_zt.setBackgroundColor(getResources().getColor(R.color.zennotec_zhuan_ti_bg));
            }else if("spe".equals(type)){
                tv_zt.setText("专题");
                tv_zt.setBackgroundColor(getResources().getColor(R.color.zennotec_new_zhuanti_text_color));
            }else if("pic".equals(type)){
                tv_zt.setBackgroundColor(getResources().getColor(R.color.zennotec_zhuan_ti_bg));
                tv_zt.setText("图集");
            }else{
                flag=false;
            }
            return flag;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
