/*
 * Shows one shop's detail screen for the id passed in the launching intent's "detailId" extra.
 * onCreate binds views, clears the comment area, marks the favorite label if a stored favorite
 * matches, and starts two independent async GET requests. The detail response fills the name,
 * address, phone, prices, scores and image, and attaches the click handlers. The comment response
 * fills in the first comment. The parsed DianpingDetailItem is shared state: share, phone,
 * recommendation and favorite handlers all read it when tapped, so they depend on the detail
 * request having succeeded. Adding a favorite inserts an IndexFav row whose key matches the query
 * used on the next launch.
 */
package com.zennotec.qdwireless.dianping;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.entity.DianpingDetailItem;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.zennotec.qdwireless.news.entity.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class DianpingDetailActivity extends Activity {
    /**
     * Defaults to the empty string, and onCreate also substitutes "" when the extra fails
     * judgeNotNull, so the URLs and the favorite key never concatenate a null.
     */
    String detailId = "";

    /**
     * Set only inside the detail request's onSuccess. Until then it stays null, which the share
     * and favorite click handlers test before using it.
     */
    DianpingDetailItem dianpingDetailItem;

    /**
     * Created in getDetailInfo and dismissed by whichever comes first: the detail callbacks or
     * onDestroy. onDestroy checks for null because it can run before the dialog exists.
     */
    ProgressDialog proDialog;

    @InjectView(R.id.dianpingHeadBackButton)
    ImageView mDianpingHeadBackButton;

    @InjectView(R.id.addToFavHeadView)
    TextView mAddToFavHeadView;

    @InjectView(R.id.shareHeadImageView)
    ImageView mShareHeadImageView;

    @InjectView(R.id.dianpingIndexHead)
    RelativeLayout mDianpingIndexHead;

    @InjectView(R.id.dianpingDetailItemName)
    TextView mDianpingDetailItemName;

    @InjectView(R.id.dianpingDetailItemImageView)
    ImageView mDianpingDetailItemImageView;

    @InjectView(R.id.dianpingDetailImageNum)
    TextView mDianpingDetailImageNum;

    @InjectView(R.id.dianpingDetailItemRate)
    ImageView mDianpingDetailItemRate;

    @InjectView(R.id.dianpingDetailInfoLayout)
    RelativeLayout mDianpingDetailInfoLayout;

    @InjectView(R.id.dianpingDetailAddress)
    TextView mDianpingDetailAddress;

    @InjectView(R.id.dianpingDetailTel)
    TextView mDianpingDetailTel;

    @InjectView(R.id.dianpingDetailTelLayout)
    View mDianpingDetailTelLayout;

    @InjectView(R.id.dianpingDetailPrice)
    TextView mDianpingDetailPrice;

    @InjectView(R.id.dianpingDetailKouwei)
    TextView mDianpingDetailKouwei;

    @InjectView(R.id.dianpingDetailHuanjing)
    TextView mDianpingDetailHuanjing;

    @InjectView(R.id.dianpingDetailFuwu)
    TextView mDianpingDetailFuwu;

    @InjectView(R.id.dianpingUserRecommand)
    TextView mDianpingUserRecommand;

    @InjectView(R.id.dianpingUserRecommandUser)
    TextView mDianpingUserRecommandUser;

    @InjectView(R.id.dianpingUserRecommandTime)
    TextView mDianpingUserRecommandTime;

    @InjectView(R.id.dianpingUserRecommandRate)
    ImageView mDianpingUserRecommandRate;

    @InjectView(R.id.dianpingUserRecommandComment)
    TextView mDianpingUserRecommandComment;

    @InjectView(R.id.dianpingUserRecommandLayout)
    View mDianpingUserRecommandLayout;



    @InjectView(R.id.dianpingUserRecommandCommentLayout)
    View mDianpingUserRecommandCommentLayout;

    @InjectView(R.id.dianpingDetailMainLayout)
    View mDianpingDetailMainLayout;

    /**
     * Created in onCreate after the requests start. onActivityResult and onDestroy call it without
     * a null check, so they rely on onCreate having completed.
     */
    ShareHelper mShareHelper=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection searches this
        // activity's content view. Injection in turn must come before initData, which writes to
        // the bound views.
        setContentView(R.layout.dianping_detail_activity);
        ButterKnife.inject(this);
        // detailId has to be resolved before initData and getDetailInfo, since both build strings
        // from it: the favorite key and the two request URLs.
        detailId = BasicUtils.judgeNotNull(getIntent().getStringExtra("detailId")) ? getIntent().getStringExtra("detailId") : "";
        initData();
        getDetailInfo();
        mShareHelper = new ShareHelper(this);
        mShareHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the parsed item when tapped; before the detail request succeeds, or after
                // it failed to parse, dianpingDetailItem is still null and the tap is ignored.
                if (dianpingDetailItem == null) {
                    return;
                }
                mShareHelper.showShareBoard(dianpingDetailItem.getSubject(), "我刚刚分享了关于" + dianpingDetailItem.getSubject() + "的店铺信息，大家也来尝尝看吧\n");
            }
        });
    }



    /**
     * The annotation and the generated injector both bind this method to the back button, so a tap
     * always closes the screen.
     */
    @OnClick(R.id.dianpingHeadBackButton)
    void finishactivity(){
        finish();
    }

    /**
     * Blanks the first-comment fields so nothing stale shows while the comment request is pending.
     * It then queries favorites for the key "dianping:" + detailId. Any match, for example one
     * stored by the add-to-favorite handler on an earlier visit, switches the header label to the
     * same literal the handler later compares against.
     */
    private void initData() {
        mDianpingUserRecommandUser.setText("");
        mDianpingUserRecommandTime.setText("");
        mDianpingUserRecommandComment.setText("");
        mDianpingUserRecommandRate.setImageBitmap(null);
        if(DaoFactory.getDaoSession().getIndexFavDao().queryBuilder().where(IndexFavDao.Properties.KeyValue.eq("dianping:"+detailId)).list().size()>0){
            mAddToFavHeadView.setText("已添加");
        }
    }

    private void getDetailInfo() {
        // The main content stays invisible until the detail request succeeds. onFailure never
        // makes it visible, so a failed load leaves only the header and the toast.
        mDianpingDetailMainLayout.setVisibility(View.INVISIBLE);

        // The last two arguments make the dialog indeterminate and cancelable, so the user can
        // dismiss it while the requests keep running.
        proDialog = ProgressDialog.show(this, "", "正在加载数据，请稍候...", true, true);
        String getListUrl = "http://dianping-api.example/api/shop.php?a=detail&id=" + detailId;
        Logs.d("getListUrl--" + getListUrl);
        // Both requests start here without waiting on each other. Either callback can arrive
        // first, and each one touches only its own set of views.
        HttpUtilsAsync.get(getListUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String responseString = new String(bytes, "UTF-8");
                    // Any parse failure, or any exception thrown in the rest of this block, jumps
                    // to the catch below. Fields set before the failing step keep their new
                    // values. The dialog is still dismissed and the layout shown afterwards,
                    // because those steps sit outside the try.
                    dianpingDetailItem = JsonUtil.getTFromJson(responseString, DianpingDetailItem.class);
                    mDianpingDetailItemName.setText(dianpingDetailItem.getSubject());
                    mDianpingDetailAddress.setText(dianpingDetailItem.getAddress());
                    mDianpingDetailTel.setText(dianpingDetailItem.getTel());
                    // The phone number is read again at tap time. A tel value that fails
                    // judgeNotNull makes the tap do nothing. A valid one opens the dialer
                    // prefilled with "tel:" plus the number, without placing the call.
                    mDianpingDetailTelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BasicUtils.judgeNotNull(dianpingDetailItem.getTel())) {
                                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + dianpingDetailItem.getTel()));
                                startActivity(phoneIntent);
                            }
                        }
                    });

                    StringBuffer stringBuffer = new StringBuffer();
                    // The dish names are joined with two trailing spaces each. For example,
                    // ["A","B"] becomes "A  B  ". When the check fails, the buffer stays empty and
                    // the recommendation row gets no click handler.
                    if (BasicUtils.judgeNotNull(dianpingDetailItem.getTesecai(),dianpingDetailItem.getTesetuijian())) {
                        for(String string:dianpingDetailItem.getTesecai()){
                            stringBuffer.append(string+"  ");
                        }
                        mDianpingUserRecommandLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(DianpingDetailActivity.this,DianpingRecommandActivity.class);
                                Logs.d("detailId---"+detailId+"   "+dianpingDetailItem.getItemid());
                                intent.putExtra("itemid",""+dianpingDetailItem.getItemid());
                                // The lists are cast to ArrayList so the intent stores them
                                // through the Serializable overload of putExtra.
                                // DianpingRecommandActivity receives them under "tesecai" and
                                // "tesecaituijian". itemid and catid are sent as strings by
                                // concatenating them with "".
                                intent.putExtra("tesecai",(ArrayList)dianpingDetailItem.getTesecai());
                                intent.putExtra("tesecaituijian",(ArrayList)dianpingDetailItem.getTesetuijian());
                                intent.putExtra("subject",dianpingDetailItem.getSubject());
                                intent.putExtra("catid",""+dianpingDetailItem.getCatid());
                                startActivity(intent);
                            }
                        });
                    }

                    mDianpingUserRecommand.setText(stringBuffer.toString());

                    // When renjun passes the check, the price reads as "￥" + renjun + "/人", so a
                    // value of 80 shows "￥80/人". Otherwise the price field is cleared.
                    if(BasicUtils.judgeNotNull(dianpingDetailItem.getRenjun())) {
                        mDianpingDetailPrice.setText("￥" + dianpingDetailItem.getRenjun() + "/人");
                    }else{
                        mDianpingDetailPrice.setText("");
                    }

                    // The three score labels are written only when the check on all three values
                    // passes. Otherwise they keep whatever text the layout gave them.
                    if (BasicUtils.judgeNotNull(dianpingDetailItem.getScoreKouwei(),new String[]{dianpingDetailItem.getScoreHuanjing(),dianpingDetailItem.getScoreFuwu()})) {
                        mDianpingDetailKouwei.setText("口味:" + dianpingDetailItem.getScoreKouwei());
                        mDianpingDetailHuanjing.setText("环境:" + dianpingDetailItem.getScoreHuanjing());
                        mDianpingDetailFuwu.setText("服务:" + dianpingDetailItem.getScoreFuwu());
                    }

                    // The count of photo items is shown as plain text, for example "12". The
                    // photos themselves are not loaded on this screen.
                    mDianpingDetailImageNum.setText(dianpingDetailItem.getPhotoitems().size()+"");


                    // The score on a 0 to 5 scale is mapped to the first half-star bucket whose
                    // upper bound it does not exceed. For example, 3.2 fails <= 3 and passes <=
                    // 3.5, so it shows dp_score_35. Scores of 0 or below show dp_score_05, and
                    // scores above 5 leave the image unchanged.
                    if(dianpingDetailItem.getScore()<=0.5){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_05);
                    }else if(dianpingDetailItem.getScore()<=1){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_10);
                    }else if(dianpingDetailItem.getScore()<=1.5){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_15);
                    }else if(dianpingDetailItem.getScore()<=2){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_2);
                    }else if(dianpingDetailItem.getScore()<=2.5){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_25);
                    }else if(dianpingDetailItem.getScore()<=3){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_3);
                    }else if(dianpingDetailItem.getScore()<=3.5){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_35);
                    }else if(dianpingDetailItem.getScore()<=4){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_4);
                    }else if(dianpingDetailItem.getScore()<=4.5){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_45);
                    }else if(dianpingDetailItem.getScore()<=5){
                        mDianpingDetailItemRate.setImageResource(R.drawable.dp_score_5);
                    }


                    ImageLoader.getInstance().displayImage(dianpingDetailItem.getSubjectimage(), mDianpingDetailItemImageView);
                    // Tapping the image repeats the recommendation row's check and launches
                    // DianpingRecommandActivity with the same extras. The buffer built here is
                    // filled but not used afterwards.
                    mDianpingDetailItemImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringBuffer stringBuffer = new StringBuffer();
                            if (BasicUtils.judgeNotNull(dianpingDetailItem.getTesecai(),dianpingDetailItem.getTesetuijian())) {
                                for(String string:dianpingDetailItem.getTesecai()){
                                    stringBuffer.append(string+"  ");
                                }
                                Intent intent = new Intent();
                                intent.setClass(DianpingDetailActivity.this,DianpingRecommandActivity.class);
                                Logs.d("detailId---"+detailId+"   "+dianpingDetailItem.getItemid());
                                intent.putExtra("itemid",""+dianpingDetailItem.getItemid());
                                intent.putExtra("tesecai",(ArrayList)dianpingDetailItem.getTesecai());
                                intent.putExtra("tesecaituijian",(ArrayList)dianpingDetailItem.getTesetuijian());
                                intent.putExtra("subject",dianpingDetailItem.getSubject());
                                intent.putExtra("catid", ""+dianpingDetailItem.getCatid());
                                startActivity(intent);
                            }
                        }
                    });



                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }

                // Runs whether or not parsing succeeded. The isShowing check covers the case where
                // the user already cancelled the dialog.
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }
                mDianpingDetailMainLayout.setVisibility(View.VISIBLE);

                // The favorite handler is attached only after a successful response, so before
                // that, or after a failure, taps on the label do nothing.
                mAddToFavHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text doubles as the "already stored" flag. initData sets it
                        // when a match exists, and this handler sets it after inserting, so each
                        // visit inserts at most one row.
                        if(dianpingDetailItem != null && !mAddToFavHeadView.getText().toString().equals("已添加")) {
                            IndexFav indexFav = new IndexFav();
                            indexFav.setFavName(dianpingDetailItem.getSubject());
                            indexFav.setProperty(detailId);
                            // Only catid 31, 134 and 135 set an image, a key value and a type. For
                            // any other catid the row is inserted with just name, property and
                            // index.
                            if(dianpingDetailItem.getCatid()==31){
                                indexFav.setFavImage("2130837624");
                                indexFav.setKeyValue("dianping:"+detailId);
                                indexFav.setFavType("haixian");
                            }else if(dianpingDetailItem.getCatid()==134){
                                indexFav.setFavImage("2130837666");
                                indexFav.setKeyValue("dianping:"+detailId);
                                indexFav.setFavType("shaokao");
                            }else if(dianpingDetailItem.getCatid()==135){
                                indexFav.setFavImage("2130837678");
                                indexFav.setKeyValue("dianping:"+detailId);
                                indexFav.setFavType("xiaochi");
                            }
                            // The new row's index is the last listed favorite's FavIndex plus one.
                            // For example, if the last entry holds 7, the new one gets 8. When the
                            // list fails judgeNotNull, the index starts at 1.
                            List<IndexFav> indexFavList = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), IndexFavDao.Properties.FavIndex);
                            if (BasicUtils.judgeNotNull(indexFavList))
                                indexFav.setFavIndex(indexFavList.get(indexFavList.size() - 1).getFavIndex() + 1);
                            else
                                indexFav.setFavIndex(1);
                            // The label changes only after the insert call returns, so an
                            // exception from insert leaves it unchanged and lets a later tap try
                            // again.
                            DaoFactory.getIndexFavDao().insert(indexFav);
                            mAddToFavHeadView.setText("已添加");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }
                // Only the progress dialog and this toast react to a failed detail request.
                // dianpingDetailItem stays null and the main layout stays invisible.
                ToastUtil.show(DianpingDetailActivity.this, "加载失败，请重试", Toast.LENGTH_LONG);
            }
        });


        // Requests step 1, page 1 of the comments for this id. Only the first entry of the
        // response is displayed.
        String commentUrl="http://dianping-api.example/api/shop.php?a=comment&itemid=" + detailId+ "&step=1&p=1";
        Logs.d("commentUrl---" + commentUrl);
        HttpUtilsAsync.get(commentUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String responseString = new String(bytes, "UTF-8");
                    ArrayList<HashMap<String, String>> commentArraylist = JsonUtil.getArrayListMapFromJson(responseString);
                    // On an empty or failed result, the else branch clears the same four views
                    // that initData cleared.
                    if(BasicUtils.judgeNotNull(commentArraylist)){
                        mDianpingUserRecommandUser.setText(commentArraylist.get(0).get("username"));
                    mDianpingUserRecommandTime.setText(commentArraylist.get(0).get("pubtime"));
                    mDianpingUserRecommandComment.setText(commentArraylist.get(0).get("content"));

                        // The comment score uses a 0 to 50 scale, and the buckets match those of
                        // the shop score times ten. For example, 37 fails <= 35 and passes <= 40,
                        // so it shows dp_score_4. A score that is not numeric makes
                        // Integer.valueOf throw, which the catch below logs after user, time and
                        // content have already been set.
                        if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=5){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_05);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=10){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_10);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=15){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_15);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=20){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_2);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=25){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_25);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=30){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_3);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=35){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_35);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=40){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_4);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=45){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_45);
                        }else if(Integer.valueOf(commentArraylist.get(0).get("score").toString())<=50){
                            mDianpingUserRecommandRate.setImageResource(R.drawable.dp_score_5);
                        }
                        // The handler is attached only when at least one comment was shown. It
                        // passes detailId as "itemid" to DianpingCommentActivity.
                        mDianpingUserRecommandCommentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(DianpingDetailActivity.this,DianpingCommentActivity.class);
                                intent.putExtra("itemid",""+detailId);
                                startActivity(intent);
                            }
                        });
                    }else {
                        mDianpingUserRecommandUser.setText("");
                        mDianpingUserRecommandTime.setText("");
                        mDianpingUserRecommandComment.setText("");
                        mDianpingUserRecommandRate.setImageBitmap(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
            }

            // A failed comment request changes nothing, so the comment area keeps the blank values
            // set by initData.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share helper, which needs these callbacks to complete a
        // share it started.
        mShareHelper.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if the activity is destroyed before the detail callback
        // arrives. Dismissing it here keeps it from outliving its window.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        mShareHelper.unregister();
    }

}
