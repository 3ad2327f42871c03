/*
 * A settings screen with two independent switches, app push and SMS reminders, plus rows for help,
 * feedback, cache clearing, update checks and app-download shortcuts. The push switch saves its
 * state in shared preferences and starts or stops the push library. The SMS switch runs a bind
 * flow. With a token and phone on record it shows the dialog md, whose buttons post a bind request
 * or open BindPhoneActivity. Otherwise it opens BindPhoneActivity directly, and the result arrives
 * in onActivityResult. Turning the switch off posts an unbind request, and each request sets the
 * switch and the stored wz_push flag from the server's result.
 */
package com.zennotec.qdwireless;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.fragment.LoginFragment;
import com.zennotec.qdwireless.fragment.MeFragment;
import com.zennotec.qdwireless.service.DownloadService;
import com.zennotec.qdwireless.util.MetaHelper;
import com.zennotec.qdwireless.util.MissionHelper;
import com.zennotec.qdwireless.util.UpdateChecker;
import com.rey.material.widget.Switch;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener,Switch.OnCheckedChangeListener,UpdateChecker.Listener{
    /**
     * Request code that marks BindPhoneActivity's return in onActivityResult; both places that
     * launch that screen use it.
     */
    private final int REQUEST_CODE_BIND_SMS_PHONE = 4;

    private RelativeLayout rl_question;
    private RelativeLayout rl_suggestion;
    private static final String TAG="SettingActivity";
    /**
     * Receives messages from DownloadService through the Messenger created in showDownLoadDia and
     * only logs them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            S.i(msg.toString());
        }

    };
    // 短信推送的switch
    protected Switch pushSwitch1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 短信推送的switch
        pushSwitch1 = (Switch) findViewById(R.id.switch_push1);

        // The starting state is the stored wz_push flag read by getPushState1.
        pushSwitch1.setChecked(getPushState1(this));
        // A click listener, not a checked-change listener, so the setChecked calls made later by
        // the network callbacks and onActivityResult do not re-enter this bind or unbind logic.
        pushSwitch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(pushSwitch1.isChecked()){//接收短信提醒
                   // With no token or no phone there is no number to reuse, so the user goes
                   // straight to binding one; the guestid and the fixed product "zhqd" travel in a
                   // ContentValues extra named "data".
                   if(TextUtils.isEmpty(LoginFragment.getToken(SettingActivity.this))
                           ||TextUtils.isEmpty(LoginFragment.getPhone(SettingActivity.this))
                           ) {
                       Intent intent = new Intent(SettingActivity.this, BindPhoneActivity.class);
                       ContentValues value = new ContentValues();
                       value.put("guestid", LoginFragment.getGuestureid(SettingActivity.this));
                       value.put("product", "zhqd");
                       intent.putExtra("data",value);
                       startActivityForResult(intent, REQUEST_CODE_BIND_SMS_PHONE);
                   }else{
                       // Asks whether to reuse the logged-in account's phone; the dialog's three
                       // buttons are handled in onClick.
                       md.show();
                   }
               }else{
                   // The switch was turned off, so the server is asked to unbind.
                   unBindPhoneForSMSToServer();
               }
            }
        });
        rl_question=(RelativeLayout)findViewById(R.id.rl_question);
        rl_suggestion=(RelativeLayout)findViewById(R.id.rl_suggestion);
        pushSwitch = (Switch) findViewById(R.id.switch_push);
        // getPushState treats a never-saved preference as on.
        pushSwitch.setChecked(getPushState(this));
        pushSwitch.setOnCheckedChangeListener(this);
        
        // 初始化绑定手机号码dia
        initBindPhone();
        
        // One progress dialog, shared by the bind and the unbind request.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        rl_question.setOnClickListener(this);
        rl_suggestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Besides the two rows registered in onCreate, the btn_ok, btn_cancel and btn_new buttons
        // of md are wired to this method in initBindPhone.
        switch (v.getId()) {
        case R.id.rl_question:
            launchWebAct("常见问题","http://portal.cityapp.example/i/2015/wap/cjwt/index.htm" );
            break;
        case R.id.rl_suggestion:
            startActivity(new Intent(this,FeedBackActivity.class));
            break;
        case R.id.tv_clear_cache:
            ImageLoader.getInstance().clearDiskCache();
            Toast.makeText(this, "清理完成！", Toast.LENGTH_LONG).show();
            break;
            // 检测更新
        case R.id.tv_update:
            checkForUpdate();
            break;

            // 关于我们
        case R.id.tv_about_us:
            startActivity(new Intent(this,AboutUsActivity.class));
            break;

            // 消息推送
        case R.id.tv_push:
            pushSwitch.setChecked(pushSwitch.isChecked()?false:true);
        break;

        // 应用推荐
        case R.id.ll1:// 青岛新闻
            // Each app shortcut gives DownloadService a download URL, a title and a launcher
            // bitmap, with no Messenger, so no progress comes back.
            DownloadService.startDownload(this,null,"http://mob.cityapp.example/android/news","青岛新闻", BitmapFactory.decodeResource(getResources(),R.drawable.app_xinwen));
            break;

        case R.id.ll2:
            DownloadService.startDownload(this,null,"http://mob.cityapp.example/android/bus","青岛公交查询",BitmapFactory.decodeResource(getResources(),R.drawable.app_gongjiao));
            break;

        case R.id.ll3:
            DownloadService.startDownload(this,null,"http://chunyu.me/rec/qdzhang?type=wbdh","青岛掌上健康",BitmapFactory.decodeResource(getResources(),R.drawable.app_guahao));
            break;

        case R.id.ll4:

            DownloadService.startDownload(this,null,"http://mob.cityapp.example/android/house","青岛房产",BitmapFactory.decodeResource(getResources(),R.drawable.app_fangchan));

            break;

        case R.id.btn_ok:
            // Each dialog button closes md before acting.
            if(md.isShowing()){
                md.dismiss();
            }
            // Binds the phone already on the logged-in account.
            bindPhoneForSMSToServer();
            break;
        case R.id.btn_cancel:
            if(md.isShowing()){
                md.dismiss();
            }
            // Declining only turns the switch off; no request is sent and the stored flag is left
            // as it was.
            pushSwitch1.setChecked(false);
            break;
        case R.id.btn_new:
            if(md.isShowing()){
                md.dismiss();
            }
            // Choosing a new number starts the same BindPhoneActivity launch as the switch's click
            // listener.
            Intent intent = new Intent(this, BindPhoneActivity.class);
            ContentValues value = new ContentValues();
            value.put("guestid", LoginFragment.getGuestureid(this));
            value.put("product", "zhqd");
            intent.putExtra("data",value);
            startActivityForResult(intent, REQUEST_CODE_BIND_SMS_PHONE);
            break;
        }
    }

    /**
     * 获取应用消息推送开关状态
     */
    public static final boolean getPushState(Context context) {
        // Read from a preferences file named by the simple class name, under PUSH_SWITCH, with
        // true as the default.
        return SPHelper.getSpBoolenValue(context, SettingActivity.class.getSimpleName(), "PUSH_SWITCH", true);
    }



    @Override
    public void onCheckedChanged(Switch switchView, boolean isChecked) {
        if (isChecked) {
            // The push key comes from the manifest meta-data entry "api_key" through MetaHelper.
            PushManager.startWork(getApplicationContext(), 0, MetaHelper.getMetaValue(this, "api_key"));
        } else {
            PushManager.stopWork(this);
        }
        // Saved in both branches, so getPushState always reflects the last change.
        SPHelper.saveSpValue(this, SettingActivity.class.getSimpleName(),"PUSH_SWITCH",isChecked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected Switch pushSwitch;

    //实例化检查器并在实现的监听中获取最新版本信息
    private void checkForUpdate() {
        // The checker reports back through this activity's onFinish or onError.
        new UpdateChecker.Builder(this)
                .setListener(this)
                .setUrl("http://portal.cityapp.example/api/update.php")
                .create()
                .check();
    }
    /**
     * notifyIndex picks the next "no update" message, so repeated checks cycle through the three
     * notifyStrs.
     */
    int notifyIndex=0;
    String[] notifyStrs = new String[]{"已经是最新版本，暂无更新！","真的没有更新了，不骗你！","求求你别点了，有更新会通知你了！"};

    @Override
    public void onFinish(ContentValues arg,boolean isUpdate) {
        S.i(arg.toString());
        if (isUpdate) {//执行下载
            // The checker supplies the version name, the prompt text and the download URL under
            // the keys vername, alert and url.
            showDownLoadDia(arg.getAsString("vername"),arg.getAsString("alert"),arg.getAsString("url"));
        } else {
            // For example, the fourth check with no update has notifyIndex 3, and 3 % 3 = 0 shows
            // the first message again.
            Toast.makeText(this, notifyStrs[notifyIndex%3], Toast.LENGTH_LONG).show();
            notifyIndex++;
        }
    }


    @Override
    public void onError(String what) {
        Toast.makeText(this, "亲出错了，您还是检查下您的网络再点吧！", Toast.LENGTH_LONG).show();
    }

    private void showDownLoadDia(final String vername,String alert,final String url) {
        // 此处提示下载升级


        new MaterialDialog.Builder(this)

                .title(R.string.new_version_notify)
                .content(alert)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Only the positive button downloads, passing Messenger(handler) so
                        // download messages reach the log; the title is the app name followed by
                        // the version name. The negative button just closes the dialog.
                        DownloadService.startDownload(SettingActivity.this,new Messenger(handler),url,"智慧青岛"+vername,BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
                    }
                })
                .positiveText("现在升级") .positiveColor(getResources().getColor(R.color.action_bar_color))
                .negativeText("稍后升级").negativeColor(getResources().getColor(R.color.line_color))
                .theme(Theme.LIGHT)
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing for the stats library; onPause ends it under the same page name.
        StatService.onPageStart(this,"设置页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"设置页面");
    }

    /**
     * 绑定手机号码对话框
     */
    protected MaterialDialog md;
    private ProgressDialog pd;

    // 初始化绑定手机号码对话框
    private void initBindPhone() {
        md = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .customView(R.layout.bind_phone_dia, false)
                .title("是否使用当前登录账户绑定的手机号？")
                .build();
        // The buttons belong to the custom layout, so their listeners are set on the dialog's
        // views and all go to this activity's onClick.
        md.findViewById(R.id.btn_ok).setOnClickListener(this);
        md.findViewById(R.id.btn_cancel).setOnClickListener(this);
        md.findViewById(R.id.btn_new).setOnClickListener(this);
    }

    // 解除绑定手机号码;
    private void unBindPhoneForSMSToServer() {
        try{
            RequestParams params=new RequestParams();
            params.add("guestid", LoginFragment.getGuestureid(this));
            // This request carries only guestid and product with act "3", unlike the bind request,
            // which also sends uid and token.
            params.add("act", "3");
            params.add("product", "zhqd");
            new AsyncHttpClient().post(this, "http://app.cityapp.example/shoujikehuduan/user/web_bind_action.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // pd.show() runs after post() returns, so each callback checks before
                    // dismissing.
                    if(pd.isShowing())
                        pd.dismiss();
                    String res=new String(responseBody);
                    S.i(res);
                    try {
                        JSONObject json=new JSONObject(res);
                        // The server's msg is shown whatever the result.
                        Toast.makeText(SettingActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                        // Success turns the switch off; any other result saves the flag as on and
                        // turns the switch back on, as it was before the click.
                        if("success".equals(json.getString("result"))){
                            SPHelper.saveSpValue(SettingActivity.this, MeFragment.class.getName(), "wz_push", false);
                            pushSwitch1.setChecked(false);
                        }else{
                            SPHelper.saveSpValue(SettingActivity.this, MeFragment.class.getName(), "wz_push", true);
                            pushSwitch1.setChecked(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(pd.isShowing())
                        pd.dismiss();
                    // On a network failure the switch goes back to the stored flag.
                    pushSwitch1.setChecked(getPushState1(SettingActivity.this));
                    Toast.makeText(SettingActivity.this, "亲出错了，您还是检查下您的网络再点吧！", Toast.LENGTH_LONG).show();
                }
            });
            pd.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定手机号码页面返回结果
        if (requestCode == REQUEST_CODE_BIND_SMS_PHONE) {
            // RESULT_OK saves the flag as on, runs mission "mis_20" and turns the switch on; any
            // other result turns it off without changing the stored flag.
            if (resultCode == Activity.RESULT_OK) {
                SPHelper.saveSpValue(this, MeFragment.class.getName(), "wz_push", true);
                MissionHelper.doMission(this,"mis_20",null);
                pushSwitch1.setChecked(true);
            } else {
                pushSwitch1.setChecked(false);
            }
        }
    }
    /**
     * 获取短信推送开关状态
     */
    public static final boolean getPushState1(Context context) {
        // Reads wz_push from the preferences file named by MeFragment's full class name, the same
        // file the bind and unbind callbacks write.
        return SPHelper.getSpBoolenValue(context, MeFragment.class.getName() ,"wz_push");

    }
    /**
     * 启动网页
     */
    private void launchWebAct(String title,String url) {
        // CustomerWebAct gets its title and page address through the actionBarTitle and dataUri
        // extras.
        Intent intent = new Intent(this, CustomerWebAct.class);
        intent.putExtra("actionBarTitle", title);
        intent.putExtra("dataUri", url);
        startActivity(intent);
    }
    // 绑定手机号码
    private void bindPhoneForSMSToServer() {
        try{
            RequestParams params=new RequestParams();
            // Binding identifies the user with the logged-in username and token as well as the
            // guestid.
            params.add("act", "4");
            params.add("uid", LoginFragment.getUserName(this));
            params.add("token", LoginFragment.getToken(this));
            params.add("product", "zhqd");
            params.add("guestid", LoginFragment.getGuestureid(this));
            new AsyncHttpClient().post(this, "http://app.cityapp.example/shoujikehuduan/user/web_bind_action.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if(pd.isShowing())
                        pd.dismiss();
                    String res=new String(responseBody);
                    S.i(res);
                    try {
                        JSONObject json=new JSONObject(res);
                        Toast.makeText(SettingActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                        // Success saves the flag as on, runs mission "mis_20" and turns the switch
                        // on; any other result saves it as off and turns it off.
                        if("success".equals(json.getString("result"))){
                            SPHelper.saveSpValue(SettingActivity.this, MeFragment.class.getName(), "wz_push", true);
                            MissionHelper.doMission(SettingActivity.this,"mis_20",null);
                            pushSwitch1.setChecked(true);
                        }else{
                            SPHelper.saveSpValue(SettingActivity.this, MeFragment.class.getName(), "wz_push", false);
                            pushSwitch1.setChecked(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(pd.isShowing())
                        pd.dismiss();
                    // On failure the switch goes back to the stored flag, undoing the click that
                    // started this request.
                    pushSwitch1.setChecked(getPushState1(SettingActivity.this));
                    Toast.makeText(SettingActivity.this, "亲出错了，您还是检查下您的网络再点吧！", Toast.LENGTH_LONG).show();
                }
            });
            pd.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
