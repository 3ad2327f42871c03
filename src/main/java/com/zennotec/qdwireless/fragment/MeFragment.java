/*
 * Shows the signed-in user's profile page: avatar, name, coin balance, growth points and level,
 * daily check-in progress, and a grid of menu links. onViewCreated sets up the view and starts two
 * requests: one loads the menu grid, and one fetches user status, which applyUserStatus parses
 * into both the cached UserModel and the views. Pull-to-refresh, activity results, login
 * broadcasts and check-in all end in refreshUserStatus. The UserModel, the loading dialog and the
 * bound views are shared state, and each must exist before those refreshes run.
 */
package com.zennotec.qdwireless.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.items.BmfwGrideItem;
import com.zennotec.qdwireless.main.ScoresLogActivity;
import com.zennotec.qdwireless.main.UserinfoActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.MarkerImageView;
import com.zennotec.qdwireless.view.NotifyImageView;
import com.zennotec.qdwireless.view.PointsProgressView;
import com.zennotec.qdwireless.view.SignBar;
import com.umeng.analytics.MobclickAgent;

import app.adapters.ItemDelegate;
import app.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.AppConfig;
import app.util.ToastUtil;
import app.util.NavHelper;
import app.util.DebugLog;
import app.util.MissionHelper;
import app.util.ApiClient;
import app.util.LogUtil;
import app.util.JsonValuesUtil;
import app.util.FileUtil;

import entity.ContentItem;
import event.FragmentEventListener;
import http.ResponseHandler;
import broadcast.LocalBroadcast;
import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MeFragment extends Fragment  implements FragmentEventListener{


    /**
     * Request codes for startActivityForResult. onActivityResult reloads status only for the
     * user-info and refresh codes with RESULT_OK, so a login result is not handled there.
     */
    private final int loginRequestCode = 1;
    private final  int userInfoRequestCode =3;
    private final  int refreshRequestCode =2;
    private LoadingDialog loadingDialog;
    private  final int unusedRequestCode=4;
    @BindView(R.id.user_logo_marker) // 皇冠
    MarkerImageView user_logo_marker;

    @BindView(R.id.menu_recyclerview) // 菜单
    RecyclerView recyclerView;

    @BindView(R.id.point_progressview) // 进度
    PointsProgressView pointProgressView;

    @BindView(R.id.sign_bar) // 签到
    SignBar signBar;

    @BindView(R.id.cur_point_num) // 成长值
    TextView curPointNum;

    @BindView(R.id.btn_sign) // 签到按钮
    Button signBtn;

    @BindView(R.id.level_icon)  // 等级图标
    ImageView userLevelIcon;

    @BindView(R.id.level_layout)  // 等级布局
    RelativeLayout userLevelLayout;

    @BindView(R.id.level_tip)  // 等级提示
    TextView userLevelTip;

    @BindView(R.id.sign_days)  // 签到天数
    TextView signDays;

    @BindView(R.id.points_tip)  // 积分提示
    TextView pointTip=null;

    @BindView(R.id.sign_process_tip)  // 签到进度提醒
    TextView signProgressTip;

    @BindView(R.id.scores_tip)  // 金币
    TextView tv_corn;

    @BindView(R.id.user_name)  // 用户名
    TextView tv_user_name;
    @BindView(R.id.user_logo_img)  // 用户头像
    NotifyImageView iv_user_logo;

    @BindView(R.id.refreshLayout)
    PullRefreshLayout pullRefreshLayout;

    @BindView(R.id.user_header_bg)
    ImageView userHeaderBg;


    private Unbinder unbinder = null;
    /**
     * Created in onViewCreated. It supplies the token, login state and cached money that every
     * refresh and click handler reads, so none of them may run before that point.
     */
    private UserModel userModel = null;
    /**
     * Registered in onViewCreated and unregistered in onDetach. Keeping the reference lets a
     * re-created view unregister the previous receiver first.
     */
    protected UserLoginReceiver loginReceiver = null;
    protected IntentFilter loginFilter = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        loadingDialog = null;
        // ButterKnife clears the bound views on unbind, so late network callbacks find
        // pullRefreshLayout null and return early. loadingDialog is nulled just before, so
        // onFinish skips hiding it.
        unbinder.unbind();
        LocalBroadcast.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        super.onDetach();
    }

    /**
     * Fetches the menu list and hands it to bindMenuGrid only when errcode is 0. A non-zero code,
     * bad JSON or a network failure leaves the existing grid untouched.
     */
    private void loadUserInfo() {
        String url = "https://portal.example/api/v2_index/user?t=22111";

        ApiClient.getInstance(getActivity()).get(url, null, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(res));
                    int errCode = jsonObj.getInt("errcode");
                    if (errCode == 0) {
                        JSONObject dataJsonObj = jsonObj.getJSONObject("data");
                        JSONArray jsonArray = dataJsonObj.getJSONArray("list");
                        ArrayList<ContentValues> datalist = JsonValuesUtil.toValuesList(jsonArray);
                        bindMenuGrid(datalist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Rebuilds the grid with four columns and one BmfwGrideItem per entry, passing the icon value
     * as both icon arguments of ContentItem. If any entry lacks an integer id, islogin or
     * allow_share, unboxing the null throws, the error is logged, and no adapter is set for the
     * whole list.
     */
    private void bindMenuGrid(ArrayList<ContentValues> data) {
        try {

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(layoutManager);

            ArrayList<ItemDelegate> delegates = new ArrayList<>();
            for (ContentValues item : data) {

                ContentItem mContent = new ContentItem(item.getAsInteger("id").intValue(), item.getAsString("name"),
                        item.getAsString("icon"), item.getAsString("icon"), item.getAsString("link"), 0,
                        item.getAsInteger("islogin").intValue(), item.getAsInteger("allow_share").intValue());

                BmfwGrideItem delegate = new BmfwGrideItem(getContext(), mContent);

                delegates.add(delegate);

            }
            DelegateAdapter adapter = new DelegateAdapter(getContext(),delegates);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            DebugLog.log(getContext(), e.getMessage());
        }
    }

    /**
     * Submits mission mis_41, then sets the coin label from the money already cached in UserModel
     * rather than from the response, which is only logged.
     */
    private void refreshCoinBalance() {
        MissionHelper.submitMission(getActivity(),"mis_41",new MissionHelper.MissionCallback() {
            @Override
            public void onResult(Object data) {
                String resp = (String)data;
                LogUtil.logString(resp);
                tv_corn.setText(userModel.getUserMoney() + "金币");
            }
        });
    }

    /**
     * With no token it stops the refresh spinner and shows the logged-out layout without a
     * request. Otherwise it fetches mission and status data. The loading dialog is shown only when
     * asked, and onFinish hides it on success or failure alike.
     */
    private void refreshUserStatus(boolean showLoading) {

        String accessToken = userModel.getToken();
        if(accessToken==null||accessToken.isEmpty()){
            pullRefreshLayout.setRefreshing(false);
            showLoggedOutState();
            return;
        }

        if(showLoading){
            loadingDialog.showLoading();
        }
        ApiClient.getInstance(getActivity()).fetchMission(accessToken, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {

                // The view may have been unbound while the request was in flight; skipping here
                // avoids touching cleared views.
                if (pullRefreshLayout == null) {
                    return;
                }
                String resp = new String(res);
                applyUserStatus(resp);

                pullRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(loadingDialog!=null){
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                    MobclickAgent.reportError(getContext(), throwable);
                }
            }
        });
    }

    /**
     * Sets only the header image height; the width is left as the layout gives it.
     */
    private void setHeaderHeight(int height){
        ViewGroup.LayoutParams linearParams = userHeaderBg.getLayoutParams();
        int w = getResources().getDisplayMetrics().widthPixels;
        linearParams.height = height;
        userHeaderBg.setLayoutParams(linearParams);
    }

    @OnClick({ R.id.user_logo_marker, R.id.btn_sign,
            R.id.user_name,
            R.id.scores_layout,
            R.id.scores_tip,
            R.id.level_tip
    })
    public void btnClick(View v) {
        // Every target except level_tip first checks login state; logged-out users go to
        // LoginActivity with loginRequestCode. Logged-in users get the scores log, the user-info
        // screen (whose OK result triggers a reload), or a check-in, depending on the target.
        switch (v.getId()) {
            case R.id.scores_tip:
                if(!userModel.isLogin()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }
                else{
                        Intent intent = new Intent(getActivity(), ScoresLogActivity.class);
                        startActivity(intent);
                }
                break;
            case R.id.level_tip:
                    // Opens the points help page in the app's web view, built by NavHelper without
                    // the extra flag.
                    String url = NavHelper.buildUrl("https://portal.example/app/doc/point", getContext(), false);
                    NavHelper.openWebPage(getContext(), url, false, false,"");
                break;
            case R.id.user_logo_marker:
                if(!userModel.isLogin()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }else{
                    Intent intent = new Intent(getActivity(), UserinfoActivity.class);
                    startActivityForResult(intent, userInfoRequestCode);
                }
                break;
            case R.id.user_name:
                if(!userModel.isLogin()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }else{
                    Intent intent = new Intent(getActivity(), UserinfoActivity.class);
                    startActivityForResult(intent, userInfoRequestCode);
                }
                break;
            case R.id.scores_layout:
                if(!userModel.isLogin()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }else{
                    Intent intent = new Intent(getActivity(), ScoresLogActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_sign:
              //签到
                if(!userModel.isLogin()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }else{
                    signIn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(String eventName, Object args) {

    }

    //数据绑定
    protected   void applyUserStatus(String resp){

        try{

            JSONObject obj = new JSONObject(resp);
            int errCode = obj.getInt("errcode");
            // A non-zero errcode is treated as an invalid session: the user is logged out, the
            // server's errmsg is toasted, and the logged-out layout is shown.
            if (errCode != 0) {
                userModel.loginOut();
                ToastUtil.showShortToast(getContext(),obj.getString("errmsg"));
                showLoggedOutState();
                return;
            }
            //任务状态检查
            JSONArray jsonArrayForMissions = obj.getJSONArray("missions");
            for(int i = 0;i<jsonArrayForMissions.length();i++){
                JSONObject item = jsonArrayForMissions.getJSONObject(i);
                String mid = item.getString("mission");
                int misstate = item.getInt("misstate");
                // Only misstate 1 counts as done; other states leave the mission's local record
                // unchanged.
                if(misstate==1)
                    MissionHelper.markMissionDone(getContext(), mid);
            }

            JSONObject statusObj = obj.getJSONObject("status");
            // Money and motto go into the model only while logged in; a null motto is stored as an
            // empty string.
            if(userModel.isLogin()){

                userModel.updateUserMoney(statusObj.getString("money"));

                String motto =!statusObj.isNull("motto")? statusObj.getString("motto"):"";
                userModel.updateDescription(motto);
            }

            userModel.saveUserJson(statusObj);

            String mobile = statusObj.getString("mobile");
            userModel.savePhone(mobile);

            String face =statusObj.getString("face");//头像
            ImageLoader.getInstance().displayImage(face, iv_user_logo);

            userModel.updateFace(face);

            tv_corn.setText(":"+statusObj.getString("money") + "金币");//金币

            tv_user_name.setText(statusObj.getString("nickname"));//用户名

            userModel.updateUserName(statusObj.getString("nickname"));

            JSONObject levelObj = statusObj.getJSONObject("level");

            int pointVal = statusObj.getInt("scores");
            updateLevelView( pointVal, levelObj);//更新会员级别信息,更新用户经验值

            // The response is parsed a second time only to pull the missions array again, and it
            // is written out as JSON text.
            JSONObject jobjForMissionList = new JSONObject(resp);
            JSONArray missionArray = jobjForMissionList.getJSONArray("missions");
            FileUtil.writeInternalFile(getContext(),"missions.json", missionArray.toString());

            // Picks the tip by streak length: below 3 days it counts toward the 3-day reward,
            // otherwise toward the 7-day one. For example, checkin 1 gives "2" days toward 50, and
            // checkin 4 gives "3" days toward 100.
            String s1 = "再连续签到 " + (7 - statusObj.getInt("checkin")) + " 天即可获得 100金币";
            String s2 = "再连续签到 " + (3 - statusObj.getInt("checkin")) + " 天即可获得  50金币";
            if(!(statusObj.getInt("checkin")<3)){
                s2 = s1;
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(s2);
            ForegroundColorSpan redSpan0 = new ForegroundColorSpan(getResources().getColor(R.color.light_red));
            // Offsets 6 to 8 cover the one-digit day count and the space after it. Offsets 14 to
            // 19 cover "100金币" in the 7-day text, or the second space plus "50金" in the 3-day
            // text.
            builder.setSpan(redSpan0, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.light_red));
            builder.setSpan(redSpan2, 14, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            signProgressTip.setText(builder);

            long timeline = statusObj.getLong("checkin_lasttime");//签到
            // SignBar decides from the last check-in timestamp and the streak whether today is
            // already done. When it is, the button is greyed, relabelled and made unclickable;
            // otherwise it is re-enabled.
            boolean checked = signBar.isSignedToday(timeline, statusObj.getInt("checkin") );
            signBar.setSignProgress(statusObj.getInt("checkin"));
            signDays.setText(String.format(Locale.CHINESE, "%d天", statusObj.getInt("checkin")));
            if(checked) {
                signBtn.setText("已签到");
                signBtn.setClickable(false);
                signBtn.setBackgroundResource(R.drawable.shape_round_rect_gray);
                signBtn.setTextColor(Color.parseColor("#858585"));
            }else{
                signBtn.setClickable(true);
                signBtn.setBackgroundResource(R.drawable.shape_round_rect);
                signBtn.setTextColor(Color.parseColor("#227BD6"));
            }
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), e);
        }
    }

    /** The older name of signIn, kept for MeActivity. */
    public void qiandao() {
        signIn();
    }

    /** Nothing of this fragment takes the back key: the host handles it. */
    public boolean onBackPressed() {
        return false;
    }

    /** This fragment has no community (XiaoQu) panel: nothing to hide or show. */
    public void hideXiaoQu() {
    }

    public void showXiaoQu() {
    }

    /**
     * Requires a token and toasts a login prompt without one. It shows the dialog, submits mission
     * mis_33 as the check-in, then reloads status without a second dialog. It also refreshes the
     * coin label from cached money and rebuilds the host's options menu.
     */
    public void signIn() {

        String accessToken = userModel.getToken();
        if (accessToken == null || accessToken.isEmpty()) {
            ToastUtil.showShortToast(getActivity(), "请先进行登录");

            return;
        }
        loadingDialog.showLoading();
        MissionHelper.submitMission(getActivity(),"mis_33",new MissionHelper.MissionCallback() {
            @Override
            public void onResult(Object data) {
                refreshUserStatus( false);
                if (userModel.isLogin()) {
                    tv_corn.setText(":"+userModel.getUserMoney() + "金币");
                }
                // getActivity() is called unguarded here, so this callback assumes the fragment is
                // still attached when the mission result arrives.
                getActivity().invalidateOptionsMenu();
                if(loadingDialog!=null){
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    //刷新按钮等
    protected   void showLoggedOutState(){
        iv_user_logo.setImageResource(R.drawable.default_userlogo);
        tv_corn.setText(":" + 0 + "金币");
        tv_user_name.setText("立即登陆");
        updateLevelView(0,null);
        signDays.setText("0天");

        SpannableStringBuilder builder = new SpannableStringBuilder("再连续签到 3 天即可获得 50 金币");
        ForegroundColorSpan redSpan0 = new ForegroundColorSpan(getResources().getColor(R.color.light_red));
        // Same offsets as in applyUserStatus: 6 to 8 marks "3 ", and 14 to 17 marks "50 " in this
        // fixed text.
        builder.setSpan(redSpan0, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.light_red));
        builder.setSpan(redSpan2, 14, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signProgressTip.setText(builder);
        signBar.setSignProgress(0);
        signBtn.setText("签到");
        signBtn.setClickable(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==userInfoRequestCode&& resultCode == Activity.RESULT_OK){
            refreshUserStatus(true);
        }

        if(requestCode==this.refreshRequestCode&& resultCode == Activity.RESULT_OK){
            refreshUserStatus(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters in this method: the model must exist before any refresh, and loadingDialog
        // must be built before refreshUserStatus(true), which shows it.
        userModel = new UserModel(getContext());

        loadUserInfo();
        //签到
        if(MissionHelper.isMissionDoneToday(getActivity(),"mis_33")){
            signBtn.setClickable(false);
            signBtn.setBackgroundResource(R.drawable.shape_round_rect_gray);
            signBtn.setTextColor(Color.parseColor("#858585"));
        }

        // Level panel height is a third of the screen width less 20dp. For example, on a 1080px
        // screen at density 3 that is (1080 - 60) × 0.33 = 336.6, truncated to 336px.
        int height = (int) ((getResources().getDisplayMetrics().widthPixels-NavHelper.dpToPx(getContext(), (float)20))*0.33);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) userLevelLayout.getLayoutParams();
        linearParams.height = height;
        userLevelLayout.setLayoutParams(linearParams);

        loadingDialog =  new LoadingDialog(getActivity());
        loadingDialog.setLoadingText(getString(R.string.loading));
        refreshUserStatus(true);

        //绑定登录事件
        if (loginReceiver != null) {
            LocalBroadcast.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new UserLoginReceiver();
        loginFilter = new IntentFilter("com.zennotec.qdwireless.main.forumfragment.login");
        LocalBroadcast.getInstance(getActivity()).registerReceiver(loginReceiver, loginFilter);

        //刷新
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserStatus( false);
                loadUserInfo();
            }
        });

        pullRefreshLayout.setOnPullListener(new PullRefreshLayout.OnPullListener() {
            @Override
            public void onPull(int event, int height) {
                final ViewGroup.LayoutParams llp = userHeaderBg.getLayoutParams();
                // A positive event animates the header over 150ms to 200dp, plus the pull height
                // unless event is 1. Without an event, a positive pull height stretches the header
                // directly to 200dp plus that height.
                if(event>0){
                    final int targetHeight = NavHelper.dpToPx(getContext(),200) + (event==1?0:height);
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(llp.height, targetHeight);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int curValue = (Integer)animation.getAnimatedValue();
                            setHeaderHeight(curValue);
                        }
                    });
                    valueAnimator.setDuration(150);
                    valueAnimator.start();
                }else if(height>0){
                    setHeaderHeight(NavHelper.dpToPx(getContext(),200) + height);
                }
            }
        });
    }


    //更新等级视图
    protected   void updateLevelView( int pointCount, JSONObject levelObj ) {

        String levelName =  "青铜Ⅰ";
        String progressTip = "";

        int levelIndex = 0;

        int[] leveIconIds = new int[]{R.drawable.level_icon_qt, R.drawable.level_icon_by,
                R.drawable.level_icon_hj, R.drawable.level_icon_bj,
                R.drawable.level_icon_zs, R.drawable.level_icon_hg };
        int[] leveBeishuIconIds = new int[]{R.drawable.level_icon_qt_beishu, R.drawable.level_icon_by_beishu,
                R.drawable.level_icon_hj_beishu, R.drawable.level_icon_bj_beishu,
                R.drawable.level_icon_zs_beishu, R.drawable.level_icon_hg_beishu };

        Map<String, Integer> mapeLevels = new HashMap<>();
        mapeLevels.put("qt", 0);
        mapeLevels.put("by", 1);
        mapeLevels.put("hj", 2);
        mapeLevels.put("bj", 3);
        mapeLevels.put("zs", 4);
        mapeLevels.put("hg", 5);

        curPointNum.setText(String.valueOf(pointCount));

        if (levelObj != null) {
            try {
                levelIndex = mapeLevels.get(levelObj.getString("pinyin"));
                // The display name is the level name followed by the level value, set only after
                // the index lookup succeeds.
                levelName = levelObj.getString("name") + levelObj.getString("level");

            } catch (Exception ex) {
                MobclickAgent.reportError(getContext(), ex);
            }
        }

        progressTip = levelName + ": " + pointCount + " 成长值";
        userLevelTip.setText(progressTip);
        userLevelIcon.setImageResource(leveBeishuIconIds[levelIndex]);
        user_logo_marker.setCrownBmp(BitmapFactory.decodeResource(getResources(),leveIconIds[levelIndex]));

        float curProgress = 0.0f;

        // Each of the six levels owns a fifth of the progress bar, starting at levelIndex × 0.2,
        // and points within the band add the rest. For example, with thresholds 100 and 300 at
        // index 1 and 200 points, the result is 0.2 + (100/200) × 0.2 = 0.3.
        float k =(float) (levelIndex * 0.2);
        int[] points = AppConfig.LEVEL_POINTS;
        String[] names = AppConfig.LEVEL_NAMES;
        if(levelIndex<5){
            int diff = points[levelIndex+1] - pointCount;
            curProgress = (float) (k + ((float)(pointCount - points[levelIndex]) / (points[levelIndex + 1] - (points[levelIndex]))) * 0.2);
            progressTip = String.format(Locale.CHINESE,"距离升级到%s会员还差%d积分", names[levelIndex+1], diff);

            SpannableStringBuilder builder = new SpannableStringBuilder(progressTip);
            int colColLen = (String.valueOf(diff).length());
            ForegroundColorSpan yearColorSpan = new ForegroundColorSpan(Color.parseColor("#7B5533"));
            // The tip ends with the diff digits followed by two characters, so this span colours
            // only the number. For example, diff 150 spans the three characters just before the
            // last two.
            builder.setSpan(yearColorSpan, progressTip.length() - colColLen-2, progressTip.length() -2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pointTip.setText(builder);
        }else{
            // At the top index there is no next level, so the band runs from the previous
            // threshold to the last one, and the tip shows points left to the last threshold.
            progressTip =  "还差" + (points[levelIndex] - pointCount) + "积分就要满级了";
            curProgress = (float) (k + ((float)(pointCount - points[levelIndex-1]) / (points[levelIndex] - points[levelIndex-1])) * 0.2);
            pointTip.setText(progressTip);
        }
        pointProgressView.setProgress(curProgress);
    }



    /**
     * Type 1 does a full reload with the dialog, rebuilds the host's options menu, and submits
     * mis_41. Type 2 only reloads status, and other types are ignored.
     */
    public class UserLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // getExtras() can return null for an intent with no extras, so senders of this action
            // must always include a type.
            int type = extras.getInt("type");
            if (type == 1) {
                refreshUserStatus(true);
                getActivity().invalidateOptionsMenu();
                refreshCoinBalance();
            } else if (type == 2) {
                refreshUserStatus(true);
            }
        }
    }
}
