/*
 * Lists the user's saved favourites from the local ShouCangDao store and opens or deletes them.
 * onCreate copies the DAO's rows into lvData, and MyAdapter shows each row by its title. If the
 * store is empty, a dialog appears instead, and its OK button closes the screen. Tapping an entry
 * opens a news reader or a web page, chosen by its type field. A long press asks for confirmation,
 * deletes the entry, reloads lvData from the DAO and refreshes the adapter.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.news.NewsContentAct;
import com.wq.db_lib.DaoMaster;

import java.util.ArrayList;

public class ShouCangActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView lv_shoucang;
    private ArrayList<ContentValues> lvData;
    private MyAdapter adapter;
    private DaoMaster.ShouCangDao shouCangDao;
    private TextView tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        // Opens the favourites table in the database named "smartQD".
        shouCangDao=new DaoMaster.ShouCangDao(this, "smartQD", null);
        // Copied into a new ArrayList so that lvData can later be replaced by a fresh reload.
        lvData=new ArrayList<ContentValues>(shouCangDao.selectShouCang());
        lv_shoucang=(ListView)findViewById(R.id.lv_shoucang);
        tv_text = (TextView)findViewById(R.id.tv_text);
        // The adapter and item listeners are only set in the else branch, so with no favourites
        // nothing can be tapped and the long-press handler never meets a null adapter.
        if(lvData.isEmpty()){
            new AlertDialog.Builder(this)
                    .setMessage("您还没有任何收藏")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create().show();
        }else {
            // The hint text is shown only when there is something to list.
            tv_text.setVisibility(View.VISIBLE);
            adapter=new MyAdapter();
            lv_shoucang.setAdapter(adapter);
            lv_shoucang.setOnItemClickListener(this);
            lv_shoucang.setOnItemLongClickListener(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的收藏");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的收藏");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shoucang, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Home closes the screen and still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Reads the current lvData field, so after a deletion replaces the list,
            // notifyDataSetChanged makes the adapter count the new rows.
            return lvData.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing here calls getItem or getItemId; the click handlers index lvData by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContentValues contentValues=lvData.get(position);
            ViewHolder holder;
            // Rows are reused through a ViewHolder kept in the view's tag, and only the title is
            // bound for each position.
            if(null==convertView){
                convertView= LayoutInflater.from(ShouCangActivity.this).inflate(R.layout.item_shoucang,null);
                holder=new ViewHolder();
                holder.iv_right=(ImageView)convertView.findViewById(R.id.iv_right);
                holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(contentValues.getAsString("title"));
            return convertView;
        }

        private class ViewHolder{
            ImageView iv_right;
            TextView tv_title;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentValues contentValues=lvData.get(position);
        Intent intent;
        // Type "1" opens the news reader; any other or missing type opens a web page.
        if(TextUtils.equals(contentValues.getAsString("type"), "1")){
            //新闻
            intent=new Intent(this,NewsContentAct.class);
            // Copies newsId into id and title into subject before passing the row as "data"; these
            // puts change the same ContentValues held in lvData.
            contentValues.put("id",contentValues.getAsString("newsId"));
            contentValues.put("subject", contentValues.getAsString("title"));
            intent.putExtra("data", contentValues);
        }else{
            //网页
            intent=new Intent(this,CustomerWebAct.class);
            intent.putExtra("actionBarTitle", contentValues.getAsString("title"));
            intent.putExtra("dataUri", contentValues.getAsString("url"));
            // The web page opens with the share action hidden and the favourite action shown.
            intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
            intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定删除此条收藏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the one captured when the long press happened.
                        shouCangDao.delShouCang(lvData.get(position));
                        // Reloads from the DAO instead of removing one item, so the list always
                        // matches the store after the delete.
                        lvData=new ArrayList<ContentValues>(shouCangDao.selectShouCang());
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消",null)
                .create().show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
