/*
 * Lets the user pick a zodiac sign from a fixed list and stores the choice in preferences. Three
 * parallel arrays give each sign's name, date range and icon name. onCreate combines them into
 * ContentValues rows and marks the row whose name matches the stored sign, and the RecyclerView
 * adapter binds those rows. Tapping a row saves its name, date range and icon name under TAG,
 * returns RESULT_OK and closes; the static getters read those same keys back.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.view.DividerItemDecoration;
import com.wq.wq_lib.SPHelper;

import java.util.ArrayList;
import java.util.List;

/*选择星座*/
public class PickHoroscopeActivity extends BaseActivity {
    public static final String TAG="PickHoroscopeActivity";
    protected MyAdapter adapter;
    protected RecyclerView lv;
    protected List<ContentValues> lvData=new ArrayList<>();
    /**
     * horoscopes, dates and icons are read by the same index, so all three must keep equal length
     * and matching order.
     */
    protected String[] horoscopes={"白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座","水瓶座","双鱼座"};
    protected String[] dates={"3.21-4.19","4.20-5.20","5.21-6.21",
            "6.22-7.22","7.23-8.22","8.23-9.22","9.23-10.23","10.24-11.22","11.23-12.21","12.22-1.19",
            "1.20-2.18","2.19-3.20"};
    /**
     * Drawable names kept as text; they are saved as strings and never resolved to resource ids
     * here.
     */
    protected String[] icons={"icon_baiyang","icon_jinniu","icon_shuangzi","icon_juxie","icon_shizi","icon_chunv","icon_tianping",
            "icon_tianxie","icon_sheshou","icon_mojie","icon_shuiping","icon_shuangyu"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_horoscope);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv= (RecyclerView) findViewById(R.id.lv);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.addItemDecoration(new DividerItemDecoration(this,getResources().getColor(R.color.line_color)));
       // Read once before the loop and compared with each sign name in turn.
       final String pickHoroscope=getHoroscope(this);
        for(int i=0;i<horoscopes.length;i++) {
            ContentValues value = new ContentValues();
            value.put("title",horoscopes[i]);
            value.put("date",dates[i]);
            value.put("icon",icons[i]);
            // At most one row is true, because the sign names are distinct.
            value.put("isChecked",pickHoroscope.equals(horoscopes[i]));
          lvData.add(value);
        }
        adapter=new MyAdapter();
        lv.setAdapter(adapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pick_horoscope, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){finish();return true;}
        return super.onOptionsItemSelected(item);
    }
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView cb;
            TextView tv;
            public ViewHolder(View itemView) {
                super(itemView);
                cb = (ImageView)itemView.findViewById(R.id.cb);
                tv = (TextView)itemView.findViewById(R.id.tv);
            }
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horoscope_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            ContentValues value=lvData.get(position);
            holder.tv.setText(value.getAsString("title"));
            // The row matching the stored sign gets the light grey arrow; all others get the
            // darker grey one.
            holder.cb.setImageResource(value.getAsBoolean("isChecked")?R.drawable.icon_right_arrow_light_grey:R.drawable.icon_right_arrow_grey);
            // Storing the row's values as the tag lets the click handler read the row this view
            // was bound to, instead of relying on a captured position that can go stale after
            // rebinding.
            holder.itemView.setTag(value);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  ContentValues data= (ContentValues) v.getTag();
                    // Saves name, date range and icon name under TAG; getHoroscope, getDate and
                    // getIcon read these same keys.
                    SPHelper.saveSpValue(v.getContext(),TAG,"horoscope",data.getAsString("title"));
                    SPHelper.saveSpValue(v.getContext(),TAG,"date",data.getAsString("date"));
                    SPHelper.saveSpValue(v.getContext(), TAG, "icon", data.getAsString("icon"));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        @Override
        public int getItemCount() {
            return lvData.size();
        }

    }
    /**
     * Returns the stored sign name, which onCreate compares with each entry of horoscopes.
     */
    public static final String getHoroscope(Context context){
        String tem=SPHelper.getSpStringValue(context, TAG, "horoscope");
        return tem;
    }
    public static final String getDate(Context context){
        String date=SPHelper.getSpStringValue(context, TAG, "date");
        return date;
    }
    /**
     * Returns the stored drawable name as a string, not a resource id.
     */
    public static final String getIcon(Context context){
        String date=SPHelper.getSpStringValue(context, TAG, "icon");
        return date;
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"选择星座页面");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"选择星座页面");
    }
}
