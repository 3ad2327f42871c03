/*
 * Runs the phone-number and social-account login screen inside LoginActivity. A phone login sends
 * an SMS code, counts down sixty seconds before the send button works again, then posts phone and
 * code; a QQ, Sina or WeChat login gets the profile from the share SDK and posts it through
 * loginWithValues. Every server reply goes through handleLoginResponse, which either saves the
 * user, announces the login by local broadcast and finishes the activity, or, when no
 * eleven-character phone is attached, keeps the reply in pendingJson and opens BindPhoneActivity.
 * onActivityResult replays the kept reply once binding succeeds.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import http.RequestClient;
import http.ResponseHandler;

import app.util.ApiClient;
import app.util.CustomToast;
import app.util.MissionHelper;
import app.util.NavHelper;
import app.util.ToastUtil;

import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.main.BindPhoneActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.zhqdjni_lib.ZhqdJni;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennotec.qdwireless.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import broadcast.LocalBroadcast;

import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginFragment extends Fragment implements OnClickListener {
    private Button sendCodeButton;//发送短信
    private Button phoneLoginButton;
    private EditText phoneEdit;//手机号
    private EditText codeEdit;//验证码
    private CheckBox agreementCheck;//同意服务条款
    private LoadingDialog loadingDialog;

    /**
     * Drives the countdown: each message's what field is the number of seconds left. Holding the
     * fragment weakly means a queued message does not keep it alive, and a message arriving after
     * the fragment is gone is dropped.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<PhoneLoginFragment> fragmentRef;

        public CountdownHandler(PhoneLoginFragment fragment) {
            fragmentRef = new WeakReference<PhoneLoginFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneLoginFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.updateCountdown(msg.what);
            }
        }
    }

    private RequestClient httpClient = new RequestClient();

    private UserModel userModel = null;
    /**
     * Passed to startActivityForResult for BindPhoneActivity and matched again in
     * onActivityResult.
     */
    private int requestCode = 7788;
    private String pendingJson = null;//待处理登录信息
    /**
     * Created in onViewCreated; sendSmsCode and updateCountdown need it set first.
     */
    private CountdownHandler countdownHandler = null;

    /**
     * The outcome depends on errcode and the phone in data. An errcode other than 0 shows a
     * failure toast; a parse failure reports the error, shows the toast and logs the user out
     * through userModel. With errcode 0, a phone of exactly eleven characters, or any phone when
     * isTripartite is false, completes the login; otherwise the reply waits in pendingJson for
     * phone binding.
     */
    private void handleLoginResponse(String response, boolean isTripartite) {
        try {
            JSONObject json = new JSONObject(response);
            int error = json.getInt("errcode");
            if (error == 0) {
                JSONObject data = json.getJSONObject("data");
                String phone = data.getString("phone");
                if (loadingDialog != null && loadingDialog.isLoadingShown()) {
                    loadingDialog.hideLoading();
                }
                // Example: a phone of "" has length 0, so it counts as unbound; with isTripartite
                // true that opens binding, and with false (the replay from onActivityResult) it
                // logs in anyway.
                if (phone == null || phone.length() != 11) {
                    if (!isTripartite) {
                        // Completing a login submits mission mis_41, stores the user data,
                        // requests API signs for three ZhqdJni keys, broadcasts the login intent
                        // with type 1 and closes the activity with RESULT_OK.
                        MissionHelper.submitMission(getContext(), "mis_41", null);
                        userModel.saveUserInfo(data);
                        NavHelper.getApiSign(getContext(), ZhqdJni.getJiarunSignKey());
                        NavHelper.getApiSign(getContext(), ZhqdJni.getApiSignKey());
                        NavHelper.getApiSign(getContext(), ZhqdJni.getTaoSignKey());
                        Intent intent = new Intent("com.zennotec.qdwireless.main.forumfragment.login");
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        intent.putExtras(bundle);
                        LocalBroadcast.getInstance(getContext()).sendBroadcast(intent);

                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        return;
                    }
                    // 未绑定手机号，先跳转绑定页面
                    pendingJson = response;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 1);
                    bundle.putString("token", data.getString("token"));
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), BindPhoneActivity.class);
                    // Starting it from the fragment delivers the result to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, requestCode);
                } else {
                    MissionHelper.submitMission(getContext(), "mis_41", null);
                    userModel.saveUserInfo(data);
                    NavHelper.getApiSign(getContext(), ZhqdJni.getJiarunSignKey());
                    NavHelper.getApiSign(getContext(), ZhqdJni.getApiSignKey());
                    NavHelper.getApiSign(getContext(), ZhqdJni.getTaoSignKey());
                    Intent intent = new Intent("com.zennotec.qdwireless.main.forumfragment.login");
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    LocalBroadcast.getInstance(getContext()).sendBroadcast(intent);

                    // The activity is checked for null before its result is set and it is
                    // finished.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "登录失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            MobclickAgent.reportError(getContext(), e);
            Toast.makeText(getActivity(), "登录失败，请稍后再试", Toast.LENGTH_LONG).show();
            userModel.loginOut();
        }
    }

    /**
     * Needs loadingDialog set, so onViewCreated must have run. On success the reply is handled
     * first, then the response headers are passed to userModel.saveNewsServerLoginCookie.
     */
    public void loginWithValues(ContentValues values) {
        loadingDialog.setMessage("正在登录");
        loadingDialog.showLoading();
        ApiClient.getInstance(getActivity()).loginWithThirdParty(values, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                loadingDialog.hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                loadingDialog.hideLoading();
                String response = new String(bytes);
                handleLoginResponse(response, true);
                userModel.saveNewsServerLoginCookie(headers);
            }
        });
    }

    // 通过手机号登录
    protected void loginByPhone() {
        // The agreement box must be ticked before any login, by phone or by social account.
        if (agreementCheck.isChecked() == false) {
            ToastUtil.showShortToast(getContext(), "请同意服务条款");
            return;
        }
        String phone = phoneEdit.getText().toString();
        // Any of these checks blocks the request: an empty phone, one NavHelper.isPhoneNumber
        // rejects, or an empty code shows a toast and returns.
        if (phone.isEmpty() || !NavHelper.isPhoneNumber(phone)) {
            CustomToast.showToast(getContext(), "请输入正确的手机号");
            return;
        }
        String smscode = codeEdit.getText().toString();
        if (smscode.isEmpty()) {
            CustomToast.showToast(getContext(), "请输入短信验证码");
            return;
        }
        hideKeyboard();
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        ApiClient.getInstance(getContext()).loginByCaptcha(phone, smscode, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (loadingDialog != null) {
                    if (loadingDialog.isLoadingShown()) {
                        loadingDialog.hideLoading();
                    }
                }
                CustomToast.showToast(getContext(), "登录失败，请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                if (loadingDialog != null) {
                    if (loadingDialog.isLoadingShown()) {
                        loadingDialog.hideLoading();
                    }
                }
                // Phone logins also pass true, so a reply without an eleven-character phone opens
                // the binding screen.
                handleLoginResponse(response, true);
            }
        });
    }

    // 处理外部传入的登录结果
    public void onLoginResult(String response) {
        handleLoginResponse(response, true);
    }

    // 发送短信验证码
    protected void sendSmsCode() {
        String phone = phoneEdit.getText().toString();
        if (phone.isEmpty() || !NavHelper.isPhoneNumber(phone)) {
            CustomToast.showToast(getContext(), "请输入正确的手机号");
            return;
        }
        hideKeyboard();

        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }

        ApiClient.getInstance(getContext()).sendSmsCaptcha(phone, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (loadingDialog != null) {
                    if (loadingDialog.isLoadingShown()) {
                        loadingDialog.hideLoading();
                    }
                }
                CustomToast.showToast(getContext(), "发送失败,请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                if (loadingDialog != null) {
                    if (loadingDialog.isLoadingShown()) {
                        loadingDialog.hideLoading();
                    }
                }
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("errcode");
                    // Only errcode 0 starts the countdown: the button stops taking clicks and the
                    // first message, with 60 seconds left, arrives one second later.
                    if (error == 0) {
                        CustomToast.showToast(getContext(), "发送成功");
                        sendCodeButton.setClickable(false);
                        countdownHandler.sendEmptyMessageDelayed(60, 1000);
                    } else {
                        // getString throws when errmsg is absent; the catch below then shows the
                        // generic failure toast.
                        if (json.getString("errmsg") != null) {
                            ToastUtil.showShortToast(getContext(), json.getString("errmsg"));
                        }
                    }
                } catch (Exception e) {
                    CustomToast.showToast(getContext(), "发送失败,请稍后再试");
                }
            }
        });
    }

    protected void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow()
                .getDecorView().getWindowToken(), 0);
    }

    /**
     * Called by CountdownHandler with the seconds left. Each positive value shows that number and
     * posts value minus one a second later, so 60 counts down to 1 over a minute, and the 0
     * message, about 61 seconds after sending, restores the label and re-enables the button. A
     * negative value is handled like 0.
     */
    public void updateCountdown(int interval) {
        if (interval <= 0) {
            // Drops any still-queued messages whose what is 0 or 1.
            countdownHandler.removeMessages(0);
            countdownHandler.removeMessages(1);
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setText(interval + "秒");
            countdownHandler.sendEmptyMessageDelayed(interval - 1, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from BindPhoneActivity replays the saved reply, with
        // isTripartite false so it completes the login instead of opening binding again.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            handleLoginResponse(pendingJson, false);
        }
        // Every result is also passed to the share SDK so it can finish a QQ, Sina or WeChat
        // authorization.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendSmsCode();
                break;
            case R.id.btn_login:
                loginByPhone();
                break;
            // The terms and privacy entries hide the keyboard and then open their pages through
            // NavHelper.openWebPage.
            case R.id.txt_terms:
                hideKeyboard();
                NavHelper.openWebPage(getContext(), "http://portal.example/support/privacy.html", false, false,
                        "智慧青岛服务条款");
                break;
            case R.id.txt_privacy:
                hideKeyboard();
                NavHelper.openWebPage(getContext(), "https://portal.example/support/privacy_policy.html", false, false,
                        "智慧青岛隐私政策");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores a reply that was waiting for phone binding when the fragment was recreated.
        if (savedInstanceState != null) {
            pendingJson = savedInstanceState.getString("pendingJson");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the reply can still be replayed if the fragment is recreated while
        // BindPhoneActivity is open.
        outState.putString("pendingJson", pendingJson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        // Binds the @OnClick methods for the QQ, Sina and WeChat buttons; the other buttons get
        // this fragment as listener in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be LoginActivity, which supplies the shared loading dialog; any other host
        // makes this cast throw.
        loadingDialog = ((LoginActivity) getActivity()).getProgressDialog();
        sendCodeButton = (Button) getView().findViewById(R.id.btn_send_code);
        phoneLoginButton = (Button) getView().findViewById(R.id.btn_login);
        sendCodeButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        phoneEdit = (EditText) getView().findViewById(R.id.edit_phone);
        codeEdit = (EditText) getView().findViewById(R.id.edit_code);
        agreementCheck = (CheckBox) getView().findViewById(R.id.agree_check);
        getView().findViewById(R.id.txt_terms).setOnClickListener(this);
        getView().findViewById(R.id.txt_privacy).setOnClickListener(this);

        userModel = new UserModel(getContext());

        countdownHandler = new CountdownHandler(this);
    }

    /**
     * Each social login checks the agreement, shows an authorizing dialog and asks the share SDK
     * for the user's profile. The dialog is hidden as soon as authorization starts, and again on
     * cancel, error or completion.
     */
    @OnClick(R.id.qq_login)
    public void qqLogin(View v) {
        if (agreementCheck.isChecked() == false) {
            ToastUtil.showShortToast(getContext(), "请同意服务条款");
            return;
        }
        loadingDialog.setMessage("正在授权");
        loadingDialog.showLoading();
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                loadingDialog.hideLoading();
            }
            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                loadingDialog.hideLoading();
            }
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> values) {
                loadingDialog.hideLoading();
                // Profile keys differ per platform: QQ gives openid and screen_name, Sina gives
                // uid and screen_name, and WeChat gives openid, name and unionid. Each is mapped
                // onto openid, nickname and userImg with an sns tag naming the platform.
                ContentValues contentValues = new ContentValues();
                contentValues.put("openid", values.get("openid"));
                contentValues.put("nickname", values.get("screen_name"));
                contentValues.put("userImg", values.get("profile_image_url"));
                contentValues.put("sns", "tencent");
                loginWithValues(contentValues);
            }
            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                loadingDialog.hideLoading();
                ToastUtil.showShortToast(getContext(), "授权失败");
            }
        });
    }

    @OnClick(R.id.sina_login)
    public void sinaLogin(View v) {
        if (agreementCheck.isChecked() == false) {
            ToastUtil.showShortToast(getContext(), "请同意服务条款");
            return;
        }
        loadingDialog.setMessage("正在授权");
        loadingDialog.showLoading();
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                loadingDialog.hideLoading();
            }
            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                loadingDialog.hideLoading();
            }
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> values) {
                loadingDialog.hideLoading();
                // Logs the profile's key names, then the mapped values, under the tag standopen.
                Log.i("standopen", values.keySet().toString());
                ContentValues contentValues = new ContentValues();
                contentValues.put("openid", values.get("uid"));
                contentValues.put("nickname", values.get("screen_name"));
                contentValues.put("userImg", values.get("profile_image_url"));
                contentValues.put("sns", "sina");
                Log.i("standopen", contentValues.toString());
                loginWithValues(contentValues);
            }
            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                loadingDialog.hideLoading();
                ToastUtil.showShortToast(getContext(), "授权失败");
            }
        });
    }

    @OnClick(R.id.wx_login)
    public void wxLogin(View v) {
        if (agreementCheck.isChecked() == false) {
            ToastUtil.showShortToast(getContext(), "请同意服务条款");
            return;
        }
        loadingDialog.setMessage("正在授权");
        loadingDialog.showLoading();
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                loadingDialog.hideLoading();
            }
            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                loadingDialog.hideLoading();
            }
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> values) {
                loadingDialog.hideLoading();
                ContentValues contentValues = new ContentValues();
                contentValues.put("openid", values.get("openid"));
                contentValues.put("nickname", values.get("name"));
                contentValues.put("userImg", values.get("profile_image_url"));
                // Only the WeChat login also sends a unionid.
                contentValues.put("unionid", values.get("unionid"));
                contentValues.put("sns", "wechat");
                loginWithValues(contentValues);
            }
            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                loadingDialog.hideLoading();
                ToastUtil.showShortToast(getContext(), "授权失败");
            }
        });
    }
}
