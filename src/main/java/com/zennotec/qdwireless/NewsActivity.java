/*
 * Hosts the news fragment group and offers a menu action that puts a labeled shortcut to this
 * screen on the home screen. That action first checks a stored "don't prompt again" flag. If the
 * flag is unset, a confirmation dialog appears whose confirm button can set the flag and then
 * builds the shortcut; otherwise the shortcut is built straight away. The icon is the news
 * drawable with a small label painted on by LabelBitmap, passed with a title to ShortCutHelper.
 */
package com.zennotec.qdwireless;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.SplashActivity;
import com.zennotec.qdwireless.news.NewsGroupFragment;
import com.zennotec.qdwireless.news.OnFragmentInteractionListener;
import com.zennotec.qdwireless.util.LabelBitmap;
import com.zennotec.qdwireless.util.ShortCutHelper;
import com.wq.wq_lib.SPHelper;

public class NewsActivity extends BaseActivity implements OnFragmentInteractionListener {
    public static final String TAG = NewsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,new NewsGroupFragment()).commit();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_add_to_desktop:
                // The flag is read under CustomerWebAct.TAG, not under a tag of this class, so a
                // "don't prompt again" choice saved under that name covers both screens.
                if(!SPHelper.getSpBoolenValue(this, CustomerWebAct.TAG, "NOT_SHOW_CREATE_SHOTCUT_DIA"))
                    showCreateShotCutDia();
                else createShortCut();
                break;
            case android.R.id.home:finish();break;
        }

        // Both handled cases still fall through to the superclass, so the return value comes from
        // it and is not forced to true.
        return super.onOptionsItemSelected(item);

    }
    protected void showCreateShotCutDia(){

        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title("提示")
                .content("将该功能添加到桌面快捷方式,可以从桌面打开该功能")
                .items(new String[]{"不再提示"})
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                        return true;//允许选中
                    }
                })
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Integer[] s = dialog.getSelectedIndices();
                        // Any selected index means the only item, "不再提示", was ticked, so the flag
                        // is stored before the shortcut is created. Cancelling does neither.
                        if(s.length>0) SPHelper.saveSpValue(NewsActivity.this, CustomerWebAct.TAG, "NOT_SHOW_CREATE_SHOTCUT_DIA", true);
                        createShortCut();
                    }
                })
                .positiveText("添加")
                .positiveColor(getResources().getColor(R.color.action_bar_color))
                .negativeText("取消")
                .negativeColor(Color.parseColor("#434343"))
                .show();
    }
    protected  void createShortCut(){
        // Builds a 64 by 64 icon from the news drawable, with a white-on-blue "快捷" label on the
        // left, label height 10 and distance 10.
        LabelBitmap lbmp=new LabelBitmap.Builder(this, 64, 64)
                .setGravity(LabelBitmap.Grivaty.LEFT)
                .setShowLabel(true)
                .setRadio(0)
                .setLabelText("快捷")
                .setLabelTextColor(0xFFFFFFFF)
                .setLabelBgColor(0xFF0000FF)
                .setLabelHeight(10)
                .setDistance(10)
                .setIcon(BitmapFactory.decodeResource(getResources(),R.drawable.xinwen))
                .build();

        Bitmap shortCutBmp = null;
        // If drawing the labeled bitmap throws, the error is only logged and shortCutBmp stays
        // null. The shortcut builder is still called, receiving that value along with ic_launcher.
        try {
            shortCutBmp =lbmp.create();
        } catch (Exception e) {
            e.printStackTrace();
        }


        new ShortCutHelper.Builder(this,SplashActivity.class.getName(),NewsActivity.class.getName())
                .setImageBitmap(shortCutBmp)//添加label后的图片
                .setImgResId(R.drawable.ic_launcher)
                .setTitle("新闻")//快捷方式的标题
                .create()//生成ShortCut
                .createShortCut();//生成桌面快捷方式
    }
    @Override
    public void onFragmentInteraction(Object v) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"新闻");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"新闻");
    }
}
