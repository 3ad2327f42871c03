/*
 * Hosts the home screen: a three-page ViewPager (FavFragment, TransFragment, ConvinienceFragment)
 * with a tab bar, a header showing weather, and red-dot hints whose seen state is kept in
 * "redpoint" shared preferences. onCreate binds views through ButterKnife, starts push, shows a
 * splash unless a push key is waiting, seeds default favourite tiles once per app version, and
 * maps the static pushInfo key to a label in pushIntent. Delayed messages on welcomeHandler reveal
 * the main area and load weather after two seconds, then run an update check after three. A local
 * broadcast reporting a finished download opens an install dialog.
 */
package com.zennotec.qdwireless;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.fileUtils.PreferencesUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.ui.CircleImageView;
import com.zennotec.qdwireless.bus.ChatActivity;
import com.zennotec.qdwireless.clutterThings.MoreInfoFragment;
import com.zennotec.qdwireless.clutterThings.SettingActivity;
import com.zennotec.qdwireless.clutterThings.UpdateManager;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.entity.FavGridViewItem;
import com.zennotec.qdwireless.fragments.ConvinienceFragment;
import com.zennotec.qdwireless.fragments.FavFragment;
import com.zennotec.qdwireless.fragments.TransFragment;
import com.zennotec.qdwireless.fragments.WelcomeFragment;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.zennotec.qdwireless.qdt.WeatherActivity;
import com.zennotec.qdwireless.qdt.entity.ServerRequest;
import com.zennotec.qdwireless.socialUtils.chat.FaceConversionUtil;
import com.wq.splash_lib.SplashFragment;
import com.wq.update_lib.InstallDialog;
import com.wq.update_lib.UpdateChecker;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These are the red dots on the second and third tabs. Each is hidden the first time its page
     * is selected while the matching "redpoint" preference is still empty.
     */
    @InjectView(R.id.redPointOfJiaotong)
    View mRedPointOfJiaotong;
    @InjectView(R.id.redPointOfBianmin)
    View mRedPointOfBianmin;


    /**
     * These are the tab buttons; onClick maps them to pager pages 0, 1 and 2.
     */
    @InjectView(R.id.landingTabFav)
    View landingTabFav;
    @InjectView(R.id.landingTabTransport)
    View landingTabTransport;
    @InjectView(R.id.landingTabLive)
    View landingTabLive;
    /**
     * onPageSelected swaps these icons between enabled and unabled drawables, so only the current
     * page's icon shows as enabled.
     */
    @InjectView(R.id.landingTabFavImage)
    ImageView landingTabFavImage;
    @InjectView(R.id.landingTabTransportImage)
    ImageView landingTabTransportImage;
    @InjectView(R.id.landingTabLiveImage)
    ImageView landingTabLiveImage;


    //    天气信息
    @InjectView(R.id.landingHeadWeatherCondition)
    TextView landingHeadWeatherCondition;
    @InjectView(R.id.landingHeadWeatherTemperture)
    TextView landingHeadWeatherTemperture;

    /**
     * This container is set to GONE in onCreate and stays hidden until welcomeHandler's delayed
     * message makes it visible.
     */
    @InjectView(R.id.mainActivtyMainPart)
    View mainActivtyMainPart;


    @InjectView(R.id.mainActivityViewPager)
    ViewPager mMainActivityViewPager;

    @InjectView(R.id.welcomeViewPager)
    ViewPager mWelcomeViewPager;
    @InjectView(R.id.landingHeadPersonalImageView)
    ImageView mLandingHeadPersonalImageView;

    @InjectView(R.id.landingTabChatPoint)
    CircleImageView chatPoint;

    /**
     * Assigned once in onCreate to a FavFragment that is not given to the pager or to any
     * transaction here. onBackPressed uses it only for its instanceof check.
     */
    private Fragment mContent;

    /**
     * These fields are static, so every instance shares them. pushInfo is read in onCreate: an
     * empty value shows the splash, and a non-empty value is mapped to a label stored in
     * pushIntent. id and title are not read in this class.
     */
    public static String pushInfo = "";
    public static String pushIntent = "";
    public static String id = "";
    public static String title = "";

    /**
     * Set by updateHandler when MoreInfoFragment flags an available update.
     */
    UpdateManager mUpdateManager;


    /**
     * Runs when a download-finished broadcast arrives. It takes the file Uri from the "data"
     * extra, passes it to an InstallDialog under "file_uri", and adds the dialog with
     * commitAllowingStateLoss, so the commit does not throw if the activity has already saved its
     * state.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("wq", "收到广播");
            Uri uri = intent.getParcelableExtra("data");
            InstallDialog installDialog = new InstallDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("file_uri", uri);
            installDialog.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(installDialog, null).commitAllowingStateLoss();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push setup runs here, before the layout is set. welcomeHandler runs it again two seconds
        // later, reapplying whatever the push switch holds then.
        initPushServices();
        setContentView(R.layout.main_activity);

        // An empty pushInfo means a normal launch, so the splash is shown; a launch carrying a
        // push key skips it.
        if ( pushInfo.length() == 0 ) {

            SplashFragment splashFragment = new SplashFragment();
            splashFragment.show(getSupportFragmentManager(), "welcome");
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wq.update_lib.action_download_finished");
        // The receiver is registered with the local broadcast manager, so only broadcasts sent
        // inside this app reach it. onDestroy must unregister it from the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, filter);

        // This must follow setContentView, because the views are looked up in the inflated layout.
        // It must also come before any use of the bound fields below.
        ButterKnife.inject(this);

        mContent = new FavFragment();
        // The "daodao" flag defaults to "0", so the chat dot shows until the chat button is
        // clicked and onClick stores "1".
        if ( BasicUtils.getSharedPreferences(this, "redpoint", "daodao", "0").equals("0") ) {
            chatPoint.setVisibility(View.VISIBLE);
        }
        else {
            chatPoint.setVisibility(View.GONE);
        }
        mMainActivityViewPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
        mMainActivityViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logs.d("position---" + position);
                switch ( position ) {
                    case 0:
                        landingTabFavImage.setImageResource(R.drawable.tab_chang_yong_enabled);
                        landingTabTransportImage.setImageResource(R.drawable.tab_jiao_tong_unabled);
                        landingTabLiveImage.setImageResource(R.drawable.tab_bian_min_unabled);
                        Logs.d("fav");
                        break;
                    case 1:
                        landingTabFavImage.setImageResource(R.drawable.tab_chang_yong_unabled);
                        landingTabTransportImage.setImageResource(R.drawable.tab_jiao_tong_enabled);
                        landingTabLiveImage.setImageResource(R.drawable.tab_bian_min_unabled);
                        // An empty "jiaotong" value means this dot was never dismissed. The first
                        // visit to page 1 stores "1" and hides it, and later visits skip this
                        // block.
                        if ( !BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(MainActivity.this, "redpoint", "jiaotong", "")) ) {
                            BasicUtils.putSharedPreferences(MainActivity.this, "redpoint", "jiaotong", "1");
                            mRedPointOfJiaotong.setVisibility(View.GONE);
                        }

                        Logs.d("trans");
                        break;
                    case 2:
                        landingTabFavImage.setImageResource(R.drawable.tab_chang_yong_unabled);
                        landingTabTransportImage.setImageResource(R.drawable.tab_jiao_tong_unabled);
                        landingTabLiveImage.setImageResource(R.drawable.tab_bian_min_enabled);
                        // This works like page 1 but uses the "bianmin" key and the second red
                        // dot.
                        if ( !BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(MainActivity.this, "redpoint", "bianmin", "")) ) {
                            BasicUtils.putSharedPreferences(MainActivity.this, "redpoint", "bianmin", "1");
                            mRedPointOfBianmin.setVisibility(View.GONE);
                        }

                        Logs.d("convin");

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 4 is more than the three pages, so every page stays alive once created rather
        // than being destroyed when scrolled away.
        mMainActivityViewPager.setOffscreenPageLimit(4);
        // The page listener reacts only to page changes, so page 0's enabled icon is set here for
        // the start.
        landingTabFavImage.setImageResource(R.drawable.tab_chang_yong_enabled);

        mainActivtyMainPart.setVisibility(View.GONE);
        // Message 1 reaches welcomeHandler after 2000 ms. Its handleMessage ignores the what
        // value, shows mainActivtyMainPart, requests the weather and reruns push setup.
        HandlerUtils.sendMessageHandlerDelay(welcomeHandler, 1, 2 * 1000);
        // This Runnable goes on the same handler at 3000 ms, one second after the main area
        // appears. A posted Runnable runs directly and never reaches handleMessage.
        welcomeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String url = "http://8848.newsportal.example/api/update.php";
                String params = "pf=android&token=YOUR_TOKEN&product=wxqd";
                UpdateChecker.checkForDialog(MainActivity.this, url, params);
            }
        }, 3 * 1000);


        // If seeding the favourites fails, the error is logged and the rest of onCreate still
        // runs.
        try {
            firstInInit();
        } catch ( Exception e ) {
            e.printStackTrace();
            Logs.e(e, "");
        }
        // This block runs only for a non-empty pushInfo; otherwise pushIntent keeps its previous
        // static value. Known keys map to a label, and any unknown key yields an empty label.
        if ( BasicUtils.judgeNotNull(pushInfo) ) {
            Logs.d("pushinfo---" + pushInfo);
            switch ( pushInfo ) {
                case "retie":
                    pushIntent = "热帖";
                    break;
                case "gaosulukuang":
                    pushIntent = "高速路况";
                    break;
                case "danxingxian":
                    pushIntent = "单行线";
                    break;
                case "mianfeitingche":
                    pushIntent = "免费停车";
                    break;
                case "weizhang":
                    pushIntent = "违章";
                    break;
                case "lukuang":
                    pushIntent = "路况";
                    break;
                case "gongjiao":
                    pushIntent = "公交";
                    break;
                case "xiaochi":
                    pushIntent = "小吃";
                    break;
                case "chaoxi":
                    pushIntent = "潮汐";
                    break;
                case "yidongzhuanqu":
                    pushIntent = "移动专区";
                    break;
                case "jiaodianfei":
                    pushIntent = "缴电费";
                    break;
                case "shuiqifei":
                    pushIntent = "水气费";
                    break;
                case "jiaohuafei":
                    pushIntent = "缴话费";
                    break;

                case "qingpichaxun":
                    pushIntent = "青啤查询";
                    break;
                case "meishika":
                    pushIntent = "美食卡";
                    break;
                case "youhuiquan":
                    pushIntent = "优惠券";
                    break;

                case "jingdianmenpiao":
                    pushIntent = "景点门票";
                    break;
                case "changtuchepiao":
                    pushIntent = "长途车票";
                    break;
                case "ditie":
                    pushIntent = "地铁";
                    break;

                case "xiaoyuanchufang":
                    pushIntent = "校园厨房";
                    break;
                case "xiaoxuehuapian":
                    pushIntent = "小学划片";
                    break;
                case "youeryuanzhaosheng":
                    pushIntent = "幼儿园招生";
                    break;
                case "jiaoyupeixun":
                    pushIntent = "教育培训";
                    break;
                case "jiazheng":
                    pushIntent = "家政";
                    break;
                case "fangchan":
                    pushIntent = "房产";
                    break;
                case "kongqizhishu":
                    pushIntent = "空气指数";
                    break;

                case "guahao":
                    pushIntent = "挂号";
                    break;
                case "shebao":
                    pushIntent = "社保";
                    break;
                case "gongjijin":
                    pushIntent = "公积金";
                    break;
                case "xinwen":
                    pushIntent = "新闻";
                    break;

                case "hangbanqijiang":
                    pushIntent = "航班起降";
                    break;
                case "gongjiaoshike":
                    // "gongjiaoshike" maps to the same label as "gongjiao", so both push keys lead
                    // to the same entry.
                    pushIntent = "公交";
                    break;
                case "remenhuodong":
                    pushIntent = "热门活动";
                    break;
                case "changyongdianhua":
                    pushIntent = "常用电话";
                    break;

                case "shaokao":
                    pushIntent = "烧烤";
                    break;
                case "haixian":
                    pushIntent = "海鲜";
                    break;
                case "jidi":
                    pushIntent = "极地";
                    break;
                case "laoshan":
                    pushIntent = "崂山";
                    break;
                case "toutu":
                    pushIntent = "头图";
                    break;
                default:
                    pushIntent = "";
                    break;
            }
        }


        // The face data is loaded off the main thread after a 300 ms pause. If the sleep is
        // interrupted, the interrupt is logged and the load still runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(300);
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
                // getApplication() is used rather than the activity, so the loader holds no
                // reference to this screen.
                FaceConversionUtil.getInstace().getFileText(getApplication());
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * The "welcomeversion" flag is set to "1" only if empty. The "firstin" preference holds the
     * version code at which the tiles were last seeded. When it is missing or differs from the
     * current version code, the favourites table is cleared and twelve default tiles are inserted,
     * then the version code is stored. An update that changes the version code therefore reruns
     * the seeding and discards existing favourites.
     */
    private void firstInInit() throws Exception {
        Logs.d("redpoint----" + BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(this, "redpoint", "jiaotong", "")));
        if ( !BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(this, "welcomePage", "welcomeversion", "")) ) {
            BasicUtils.putSharedPreferences(this, "welcomePage", "welcomeversion", "1");

        }
        // For example, with current version code 5, a stored "5" skips seeding, while a stored "4"
        // or an empty value seeds again.
        if ( BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(this, "status", "firstin", "")) && BasicUtils.getSharedPreferences(this, "status", "firstin", "").equals("" + BasicUtils.getVersionCode(this)) ) {
//说明不是第一次进入
            Logs.d(BasicUtils.getSharedPreferences(this, "status", "firstin", ""));
        } else {
//第一次进入
            DefaultApplication.daoSession.getIndexFavDao().deleteAll();
            //移动专区
            IndexFav indexFavYidong = new IndexFav();
            indexFavYidong.setFavName("移动专区");
            indexFavYidong.setFavImage(R.drawable.yd_icon + "");
            // Each tile's favIndex is one past the favIndex of the last row returned by this
            // FavIndex query, so a last row of 12 gives 13. When the query returns no rows, the
            // tile uses its fallback number instead; the fallbacks count down from 12 here to 1
            // for the last tile.
            List<IndexFav> indexFavListYidong = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListYidong) ) {
                indexFavYidong.setFavIndex(indexFavListYidong.get(indexFavListYidong.size() - 1).getFavIndex() + 1);
            } else {
                indexFavYidong.setFavIndex(12);
            }
            indexFavYidong.setFavType("class");
            // keyValue joins the tile name with its type "class", so each default tile gets a
            // distinct key.
            indexFavYidong.setKeyValue("移动专区" + "class");
            // Each insert happens before the next tile's query, so the next tile can see this row
            // when it computes its index.
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavYidong);
            //空气指数
            IndexFav indexFavkongqi = new IndexFav();
            indexFavkongqi.setFavName("空气指数");
            indexFavkongqi.setFavImage(R.drawable.kongqizhishu + "");
            List<IndexFav> indexFavListKongqi = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListKongqi) ) {
                indexFavkongqi.setFavIndex(indexFavListKongqi.get(indexFavListKongqi.size() - 1).getFavIndex() + 1);
            } else {
                indexFavkongqi.setFavIndex(11);
            }
            indexFavkongqi.setFavType("class");
            indexFavkongqi.setKeyValue("空气指数" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavkongqi);
            //长途车票CTCP
            IndexFav indexFavCTCP = new IndexFav();
            indexFavCTCP.setFavName("长途车票");
            indexFavCTCP.setFavImage(R.drawable.changtuchepiao + "");
            List<IndexFav> indexFavListCTCP = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListCTCP) ) {
                indexFavCTCP.setFavIndex(indexFavListCTCP.get(indexFavListCTCP.size() - 1).getFavIndex() + 1);
            } else {
                indexFavCTCP.setFavIndex(10);
            }
            indexFavCTCP.setFavType("class");
            indexFavCTCP.setKeyValue("长途车票" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavCTCP);
            //公积金
            IndexFav indexFavGJJ = new IndexFav();
            indexFavGJJ.setFavName("公积金");
            indexFavGJJ.setFavImage(R.drawable.changtuchepiao + "");
            List<IndexFav> indexFavListGJJ = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListGJJ) ) {
                indexFavGJJ.setFavIndex(indexFavListGJJ.get(indexFavListGJJ.size() - 1).getFavIndex() + 1);
            } else {
                indexFavGJJ.setFavIndex(9);
            }
            indexFavGJJ.setFavType("class");
            indexFavGJJ.setKeyValue("公积金" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavGJJ);
            //社保
            IndexFav indexFavSheBao = new IndexFav();
            indexFavSheBao.setFavName("社保");
            indexFavSheBao.setFavImage(R.drawable.changtuchepiao + "");

            List<IndexFav> indexFavListSheBao = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListSheBao) ) {
                indexFavSheBao.setFavIndex(indexFavListSheBao.get(indexFavListSheBao.size() - 1).getFavIndex() + 1);
            } else {
                indexFavSheBao.setFavIndex(8);
            }
            indexFavSheBao.setFavType("class");
            indexFavSheBao.setKeyValue("社保" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavSheBao);
            //美食卡
            IndexFav indexFavYaoyiyao = new IndexFav();
            indexFavYaoyiyao.setFavName("美食卡");
            indexFavYaoyiyao.setFavImage(R.drawable.meishika + "");
            List<IndexFav> indexFavListYaoyiyao = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListYaoyiyao) ) {
                indexFavYaoyiyao.setFavIndex(indexFavListYaoyiyao.get(indexFavListYaoyiyao.size() - 1).getFavIndex() + 1);
            } else {
                indexFavYaoyiyao.setFavIndex(7);
            }
            indexFavYaoyiyao.setFavType("class");
            indexFavYaoyiyao.setKeyValue("美食卡" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavYaoyiyao);
            //优惠券
            IndexFav indexFavYHQ = new IndexFav();
            indexFavYHQ.setFavName("优惠券");
            indexFavYHQ.setFavImage(R.drawable.youhuiquan + "");
            List<IndexFav> indexFavListYHQ = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListYHQ) ) {
                indexFavYHQ.setFavIndex(indexFavListYHQ.get(indexFavListYHQ.size() - 1).getFavIndex() + 1);
            } else {
                indexFavYHQ.setFavIndex(6);
            }
            indexFavYHQ.setFavType("class");
            indexFavYHQ.setKeyValue("优惠券" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavYHQ);
            //挂号
            IndexFav indexFavGuahao = new IndexFav();
            indexFavGuahao.setFavName("挂号");
            indexFavGuahao.setFavImage(R.drawable.guahao + "");
            List<IndexFav> indexFavListGuahao = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListGuahao) ) {
                indexFavGuahao.setFavIndex(indexFavListGuahao.get(indexFavListGuahao.size() - 1).getFavIndex() + 1);
            } else {
                indexFavGuahao.setFavIndex(5);
            }
            indexFavGuahao.setFavType("class");
            indexFavGuahao.setKeyValue("挂号" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavGuahao);
            //公交
            IndexFav indexFavGongjiao = new IndexFav();
            indexFavGongjiao.setFavName("公交");
            indexFavGongjiao.setFavImage(R.drawable.gjss + "");
            List<IndexFav> indexFavListGongjiao = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListGongjiao) ) {
                indexFavGongjiao.setFavIndex(indexFavListGongjiao.get(indexFavListGongjiao.size() - 1).getFavIndex() + 1);
            } else {
                indexFavGongjiao.setFavIndex(4);
            }
            indexFavGongjiao.setFavType("class");
            indexFavGongjiao.setKeyValue("公交" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavGongjiao);
            //违章
            IndexFav indexFavWeizhang = new IndexFav();
            indexFavWeizhang.setFavName("违章");
            indexFavWeizhang.setFavImage(R.drawable.weizhang + "");
            List<IndexFav> indexFavListWeizhang = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListWeizhang) ) {
                indexFavWeizhang.setFavIndex(indexFavListWeizhang.get(indexFavListWeizhang.size() - 1).getFavIndex() + 1);
            } else {
                indexFavWeizhang.setFavIndex(3);
            }
            indexFavWeizhang.setFavType("class");
            indexFavWeizhang.setKeyValue("违章" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavWeizhang);
            //路况
            IndexFav indexFavLukuang = new IndexFav();
            indexFavLukuang.setFavName("路况");
            indexFavLukuang.setFavImage(R.drawable.lukuang + "");
            List<IndexFav> indexFavListLukuang = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListLukuang) ) {
                indexFavLukuang.setFavIndex(indexFavListLukuang.get(indexFavListLukuang.size() - 1).getFavIndex() + 1);
            } else {
                indexFavLukuang.setFavIndex(2);
            }
            indexFavLukuang.setFavType("class");
            indexFavLukuang.setKeyValue("路况" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavLukuang);


            //生活缴费
            IndexFav indexFavSHJF = new IndexFav();
            indexFavSHJF.setFavName("生活缴费");
            indexFavSHJF.setFavImage(R.drawable.shjflogo + "");
            List<IndexFav> indexFavListSHJF = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
            if ( BasicUtils.judgeNotNull(indexFavListSHJF) ) {
                indexFavSHJF.setFavIndex(indexFavListSHJF.get(indexFavListSHJF.size() - 1).getFavIndex() + 1);
            } else {
                indexFavSHJF.setFavIndex(1);
            }
            indexFavSHJF.setFavType("class");
            indexFavSHJF.setKeyValue("生活缴费" + "class");
            DefaultApplication.daoSession.getIndexFavDao().insert(indexFavSHJF);
            // This is stored only after all twelve inserts succeed. If any step throws, the method
            // exits first, so the next launch clears the table and seeds it again.
            BasicUtils.putSharedPreferences(this, "status", "firstin", "" + BasicUtils.getVersionCode(this));
        }
        // An empty "setting" value means the user-centre button was never opened, so its icon
        // shows the red-dot variant until onClick clears it.
        if ( !BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(this, "redpoint", "setting", "")) ) {
            mLandingHeadPersonalImageView.setImageResource(R.drawable.nav_btn_user_center_red_point);
        }
    }


    @Override
    public void onClick(View v) {
        // A tab click only moves the pager; the page listener then updates the icons and the red
        // dots.
        switch ( v.getId() ) {
            case R.id.landingTabFav:
                mMainActivityViewPager.setCurrentItem(0);
                break;
            case R.id.landingTabTransport:
                mMainActivityViewPager.setCurrentItem(1);
                break;
            case R.id.landingTabLive:
                mMainActivityViewPager.setCurrentItem(2);
                break;
            // Opening chat also hides the chat dot and stores "1" under "daodao", so onCreate
            // keeps the dot hidden on later launches.
            case R.id.landingTabChatImage:
                startActivity(new Intent(this, ChatActivity.class));
                chatPoint.setVisibility(View.GONE);
                BasicUtils.putSharedPreferences(this, "redpoint", "daodao", "1");
                break;


            case R.id.landingHeadPersonalImageView:
                // The first open of settings stores "1" and switches to the plain icon; later
                // clicks just start SettingActivity.
                if ( !BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(this, "redpoint", "setting", "")) ) {
                    BasicUtils.putSharedPreferences(this, "redpoint", "setting", "1");
                    mLandingHeadPersonalImageView.setImageResource(R.drawable.nav_btn_user_center);
                }
                BasicUtils.sendIntent(this, SettingActivity.class);
                break;
            case R.id.landingHeadWeatherLayout:
                BasicUtils.sendIntent(this, WeatherActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Supplies the three home pages. FragmentStatePagerAdapter calls getItem only when it needs a
     * new instance, so each call builds a fresh fragment. Any position outside 0 to 2 falls back
     * to FavFragment.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch ( position ) {
                case 0:
                    fragment = new FavFragment();
                    break;
                case 1:
                    fragment = new TransFragment();
                    break;
                case 2:
                    fragment = new ConvinienceFragment();
                    break;
                default:
                    fragment = new FavFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the positions handled in getItem, in onPageSelected and in
            // onClick.
            return 3;
        }
    }

    //欢迎页面
    public class WelcomeViewPagerAdatper extends FragmentStatePagerAdapter {
        /**
         * Builds four welcome pages, each created by WelcomeFragment.newInstance with its position
         * from 0 to 3.
         */
        public WelcomeViewPagerAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return WelcomeFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * A page that inflates welcome_view_pager without attaching it to the container; the pager
     * attaches the returned view.
     */
    public static class ScreenSlidePageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup) inflater
                    .inflate(R.layout.welcome_view_pager, container, false);

            return rootView;
        }
    }

    /**
     * This handler is created while the activity is constructed, so it already exists when
     * onCreate posts to it. The no-argument Handler binds to the looper of the thread that builds
     * the activity.
     */
    Handler welcomeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initShimmerTextView();
            initWeatherInfo();
            initPushServices();
        }
    };

    private void initShimmerTextView() {
        mainActivtyMainPart.setVisibility(View.VISIBLE);
    }


    /**
     * The request uses what 0, which is the only case weatherHandler acts on.
     */
    private void initWeatherInfo() {
        ServerRequest.sendGetRequest(0, weatherHandler, "http://app.newsportal.example/shoujikehuduan/api_tianqi.php?city=青岛");
    }

    private void initPushServices() {
        // The "switch" preference defaults to true, so push stays on unless it has been turned
        // off. The API key comes from the app's meta-data through MoreInfoFragment.getMetaValue.
        if ( PreferencesUtils.getBoolean(this, "push", "switch", true) ) {
            PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, MoreInfoFragment.getMetaValue(this, "api_key"));
        } else {
            PushManager.stopWork(getApplicationContext());
        }
    }

    Handler weatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what 0, msg.obj is parsed as JSON: "wendu" fills the temperature view, then
            // "tianqi" fills the condition view. If a key is missing or the JSON is bad, the error
            // is printed and any text not yet set stays as it was. Other what values are ignored.
            switch ( msg.what ) {
                case 0:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        landingHeadWeatherTemperture.setText(jsonObject.getString("wendu"));
                        landingHeadWeatherCondition.setText(jsonObject.getString("tianqi"));
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of exiting. It clears every item's delete
        // marker and refreshes FavFragment's static adapter. If that static list or adapter is not
        // set up, the resulting exception is caught and logged here.
        if ( mContent instanceof FavFragment && FavFragment.isEditMode ) {
            FavFragment.isEditMode = false;
            try {
                for ( FavGridViewItem item : FavFragment.favGridViewItems ) {
                    item.setDelShow(false);
                }
                FavFragment.favGridViewItemAdapter.notifyDataSetChanged();
                FavFragment.favGridViewItemAdapter.notifyDataSetInvalidated();

            } catch ( Exception e ) {
                e.printStackTrace();
                Logs.e(e, "");
            }

        } else {
            // Otherwise Back asks for confirmation. Only the positive button calls the default
            // back handling, which finishes the activity; the negative button just closes the
            // dialog.
            AlertDialog.Builder exitAlertDialog = new AlertDialog.Builder(this);
            exitAlertDialog.setTitle("智慧青岛");
            exitAlertDialog.setMessage("是否退出智慧青岛");
            exitAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.super.onBackPressed();

                }
            });
            exitAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            exitAlertDialog.create().show();
        }
    }


    /**
     * Runs a chain of requests. If the first request succeeds, nothing else happens. If it fails,
     * a code is requested from a LAN host, and the first run of six digits in the reply is sent
     * back in a second request. For example, a reply containing "net 482913 ok" sends
     * net_code=482913. A reply with no six-digit run sends nothing more.
     */
    public static void testNetwork() {
        HttpUtilsAsync.get("http://www.baidu.com", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logs.d("success---" + error);
                HttpUtilsAsync.get("http://192.168.32.11/a/ajax.php?tradecode=get_guest_netcode&device_id=181", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logs.d(statusCode + "  ");
                        try {
                            // The reply is decoded as UTF-8. A null body makes this throw, and the
                            // catch below logs it.
                            String string = new String(responseBody, "UTF-8");
                            Logs.d("string--" + string);
                            Pattern pattern = Pattern.compile("[0-9]{6}");
                            Matcher matcher = pattern.matcher(string);
                            if ( matcher.find() ) {
                                String urls = "http://192.168.32.11/a/mobile.php?net_code=" + matcher.group(0) + "&save=1&flag=Guest&guestauth=yes&sub=1";
                                Logs.d(urls);
                                HttpUtilsAsync.get(urls, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                        Logs.d("success");
                                    }

                                    @Override
                                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                        Logs.d("success" + throwable);
                                    }
                                });
                            }
                        } catch ( Exception e ) {
                            e.printStackTrace();
                            Logs.e(e, "");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Logs.d(statusCode + "  ");
                    }

                    @Override
                    public void onFinish() {
                        Logs.d("finish  ");
                        super.onFinish();
                    }
                });

            }
        });

    }

    /**
     * Hides the welcome pager; the main pager and its state are left unchanged.
     */
    public void dismissWelcome() {
        mWelcomeViewPager.setVisibility(View.GONE);
    }

    /**
     * Message 1 creates an UpdateManager only when MoreInfoFragment.version_update is set. The
     * prompt it shows combines the new version name with the alert text. Other message codes are
     * ignored.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // 更新UI
            switch ( message.what ) {
                case 1:
                    if ( MoreInfoFragment.version_update ) {
                        mUpdateManager = new UpdateManager(MainActivity.this);
                        mUpdateManager.checkUpdateInfo(MoreInfoFragment.newVerName + "版本：" + MoreInfoFragment.newVerAlert);
                    }
                    break;


                default:
                    break;
            }
        }
    };
}
