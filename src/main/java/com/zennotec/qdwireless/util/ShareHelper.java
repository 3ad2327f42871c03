/*
 * Collects share content through setters and passes it to a SocialHelperFragment that the
 * constructor attaches to the activity without a view. The values are read only when a share runs,
 * so the setters must be called first. shareSingle sends directly to one platform chosen by a
 * string key. showShareDia instead opens a bottom dialog with a four-column grid of platform tiles
 * built from the parallel arrays, and a tap dispatches on the tile's integer type.
 * getShareTitleByKey maps a category label to a longer description.
 */
package com.zennotec.qdwireless.util;

import android.app.Dialog;
import android.content.ContentValues;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.SimapleRecyclerViewAdapter;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.dalbetix.SocialHelperFragment;
import com.wq.wq_lib.S;

import java.util.ArrayList;

public class ShareHelper {
    protected FragmentActivity activity;
    protected final String SHARE_FRAGMENT="share_fragment";
    /**
     * One dialog is created per helper and reused by every showShareDia call; each call replaces
     * its content view and click handlers.
     */
    protected Dialog mMaterialDialog=null;
    protected SocialHelperFragment socialHelperFragment;
    protected String socialTitle="";
    protected String socialContent="";
    protected String socialTargetUrl="";
    protected String socialImageUrl="";
    /**
     * Every share call receives this resource together with socialImageUrl, so it is passed even
     * when an image URL is set.
     */
    protected int socialImageRes=R.drawable.share_icon_144;
    protected SocializeListeners.SnsPostListener listener=null;

    /**
     * platforms, icons and titles are parallel: index i of each describes one tile.
     * getSharedPlatforms loops over platforms.length and indexes the other two, so icons and
     * titles need at least that many entries. Each code here must match a case in onItemClicked.
     */
    protected int [] platforms={0,1,2,5};//平台类型
    protected   String[] icons={"sns_weixin_icon","sns_weixin_timeline_icon","sns_qqfriends_icon","sns_sina_icon"};//图标
    protected   String[] titles={"微信","朋友圈","QQ好友","新浪微博"};//label

    public ShareHelper(FragmentActivity activity){
        this.activity=activity;
        mMaterialDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        socialHelperFragment=new SocialHelperFragment();
        FragmentManager fm=activity.getSupportFragmentManager();
        // commit() is asynchronous, so the fragment is attached on a later pass of the main
        // thread. Committing after the activity has saved its state throws IllegalStateException.
        fm.beginTransaction().add(socialHelperFragment, SHARE_FRAGMENT).commit();
    }

    /**
     * 从主页分类获取分享信息
     */
    public String getShareTitleByKey(String typeName){
        // A String switch throws NullPointerException on null; a label that matches no case is
        // returned unchanged.
        switch (typeName){
            case "社保":
                typeName="查询个人社保信息，包括个人信息、参保信息、当年度缴费基数信息、养老缴费明细、医疗缴费明细、失业缴费明细";
                break;
            case "公积金":
                typeName="查询个人公积金缴存情况、贷款合同信息以及贷款还款信息";
                break;
            case "政务办事":
                typeName="政务办事让青岛市民搭上“互联网+政务”的快车，动动手指就能轻松搞定不少曾经要来回奔波折腾才能办好的“麻烦事”";
                break;
            case "图书馆":
                typeName="覆盖全青岛市馆藏的索引功能、便捷的借阅体验带你畅游书海，为生活增添读书之乐";
                break;
            case "微青岛":
                typeName="这里有你没看过的青岛，我们努力做青岛最全面、最好看的影片库，带你全方位领略青岛之美";
                break;
            case "招生划片":
                typeName="青岛市幼儿园、小学、初中划片信息查询";
                break;
            case "市政公告":
                typeName="市政公告为用户汇总了道路、停水、停气、停电等重要实时公告";
                break;
            case "高速路况":
                typeName="查阅青岛全部高速路和山东全部高速路的实时路况信息";
                break;
            case "单行线":
                typeName="了解青岛主要干道单行线信息，避免无意间闯单行线违章行驶";
                break;
            case "免费停车":
                typeName="青岛各免费停车场所以及免费停车时段信息参考";
                break;
            case "地税服务":
                typeName="查询地税发票、税票真伪、办税预约、计算个税、网点查询、办税日历、政策法规查询";
                break;
            case "校园厨房":
                typeName="查看青岛市各幼儿园、小学厨房实时视频，帮助监督校园饮食安全";
                break;
            case "常用电话":
                typeName="生活中常用各类服务电话，包括各派出所、交警大队、各区街道等";
                break;
            case "航班起降":
                typeName="查询青岛机场航班起降信息";
                break;
            case "潮汐":
                typeName="关注青岛沿岸潮汐、大区域海浪、海水浴场等即时海浪信息";
                break;
            case "发布会":
                typeName="青岛新闻办官方授权的青岛市政府新闻发布会高清直播，帮你全面了解时政要闻，更有点播回看功能，覆盖全年发布会内容";
                break;
            case "青岛档案":
                typeName="这些年我们一起脉动的家乡，城市档案带你手机穿越，珍贵影像文字带你回顾岛城历史沧桑";
                break;
        }
        return typeName;
    }

    public void setListener(SocializeListeners.SnsPostListener listener) {
        this.listener = listener;
    }

    public void setSocialImageUrl(String socialImageUrl) {
        this.socialImageUrl = socialImageUrl;
    }

    public void setSocialImageRes(int socialImageRes) {
        this.socialImageRes = socialImageRes;
    }

    public void setSocialTargetUrl(String socialTargetUrl) {
        this.socialTargetUrl = socialTargetUrl;
    }

    public void setSocialContent(String socialContent) {
        this.socialContent = socialContent;
    }

    public void setSocialTitle(String socialTitle) {
        this.socialTitle = socialTitle;
    }

    /**
     * Builds one ContentValues per tile with keys icon, type and title. The click handler in
     * showShareDia reads the type back from the tile view's tag, so the adapter must set each
     * view's tag to its ContentValues.
     */
    protected ArrayList<ContentValues> getSharedPlatforms(){

        ArrayList<ContentValues> platFormList=new ArrayList<ContentValues>();

        for (int i=0;i<platforms.length;i++){
            ContentValues cv=new ContentValues();
            cv.put("icon",icons[i]);
            cv.put("type",platforms[i]);
            cv.put("title",titles[i]);
            platFormList.add(cv);
        }
        return platFormList;
    }

    public void shareSingle(String type){
        // initShare runs before every direct share; showShareDia dispatches without calling it.
        socialHelperFragment.initShare(activity);
        // A key other than the four listed falls through, so initShare still runs but nothing is
        // shared.
        switch (type)
        {
            case "wechat":
                socialHelperFragment.shareToWX(socialTitle,socialContent,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                break;

            case "friend":
                socialHelperFragment.shareToWXCircle(socialTitle,socialContent,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                break;

            case "qq":
                socialHelperFragment.shareToQQ(socialTitle,socialContent,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                break;

            case "weibo":
                // The target URL is appended to the content with no separator, so content "abc"
                // and URL "U" are sent as "abcU", with the URL also passed on its own.
                socialHelperFragment.shareToSina(socialTitle,socialContent+socialTargetUrl,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                break;
        }
    }
    public void showShareDia(){
        LayoutInflater inflater= activity.getLayoutInflater();
        // Inflating with a null root drops the layout's root params; the window attributes set
        // below decide the size instead.
        View v = inflater.inflate(R.layout.share_content_view, null);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        RecyclerView recyclerView= (RecyclerView)  v.findViewById(R.id.recycler_view);
        // Four columns fit the four default tiles in one row; longer arrays wrap onto more rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,4));

        SimapleRecyclerViewAdapter adapter=new SimapleRecyclerViewAdapter(getSharedPlatforms()){
            @Override
            public void onItemClicked(View view) {
                ContentValues m = (ContentValues) view.getTag();
                S.i(m.toString());
                // getAsInteger returns an Integer that is auto-unboxed here, so a tag without a
                // "type" key throws NullPointerException.
                switch (m.getAsInteger("type")){
                    case 0:
                       socialHelperFragment.shareToWX(socialTitle,socialContent,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                        break;
                    case 1:
                        socialHelperFragment.shareToWXCircle(socialTitle,socialContent,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                        break;
                    case 2:
                        socialHelperFragment.shareToQQ(socialTitle,socialContent,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                        break;
                    case 5:
                        socialHelperFragment.shareToSina(socialTitle,socialContent+socialTargetUrl,socialTargetUrl,socialImageUrl,socialImageRes,listener);
                        break;
                    // Codes 6 and 7 are reached only if the platforms array lists them. The mail
                    // call takes no target or image URL, and the SMS call takes only the content
                    // and image resource.
                    case 6:
                        socialHelperFragment.shareToMail(socialTitle,socialContent,socialImageRes,listener);
                        break;
                    case 7:
                        socialHelperFragment.shareToSMS(socialContent,socialImageRes,listener);
                        break;
                }
                // The dialog closes after any tap, including one whose type matches no case.
                mMaterialDialog.dismiss();
            }
        };
        recyclerView.setAdapter(adapter);

        mMaterialDialog.setContentView(v);
        mMaterialDialog.setCanceledOnTouchOutside(true);
        // The window must be configured after setContentView and before show, so the size and
        // gravity apply when the dialog first appears.
        Window dialogWindow = mMaterialDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Zero decor padding, together with MATCH_PARENT width, lets the sheet span the full
        // screen width at the bottom edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度设置为屏幕
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度设置为内容高度
        dialogWindow.setAttributes(p);     //设置生效
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);  //添加动画
        mMaterialDialog.show();
    }
    public void onActivityResult(){
    }

}
