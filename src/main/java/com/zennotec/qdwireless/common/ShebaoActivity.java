/*
 * Collects a phone number, real name and ID card number, keeps them in preferences, and starts a
 * remote signing flow that ends in the ESSC SDK page. onCreate fills the three fields from saved
 * values. The button saves each non-empty field and hands all three to SignHelper.startSign.
 * SignHelper shows a progress dialog, posts the values through ApiClient.signAgreement, and on
 * success opens the SDK with the returned data appended as a query string. The SDK callback stores
 * a shebao_is_check flag that isSignChecked reads back, and signWithSavedInfo reruns signing from
 * the stored values.
 */
package com.zennotec.qdwireless.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.umeng.analytics.MobclickAgent;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import http.ResponseHandler;

import app.util.ApiClient;
import app.util.DebugLog;
import app.util.PrefsUtil;
import app.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShebaoActivity extends BaseActivity {

    /**
     * Shared by onCreate and btnClick; it also owns this screen's progress dialog.
     */
    private SignHelper helper = null;

    /**
     * These fields are package-private because ShebaoActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.phone_num)
    EditText phoneNum;

    @BindView(R.id.real_name)
    EditText realname;

    @BindView(R.id.id_card)
    EditText idcard;

    @OnClick(R.id.btn_click)
    public void btnClick(View view) {
        String phone = phoneNum.getText().toString();
        String name = realname.getText().toString();
        String ic = idcard.getText().toString();

        // A blank field leaves its saved value in place, yet the blank string still goes to
        // startSign: clearing the name field keeps the old name for the next launch but signs with
        // an empty name.
        if (!phone.isEmpty()) {
            helper.savePref("shebao_phone", phone);
        }

        if (!name.isEmpty()) {
            helper.savePref("shebao_realname", name);
        }

        if (!ic.isEmpty()) {
            helper.savePref("shebao_idcard", ic);
        }

        // Passing true finishes this screen once the SDK page has been started.
        helper.startSign(ic, name, phone, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shebao);
        ButterKnife.bind(this);

        helper = new SignHelper(this);

        // Uses the same three keys that btnClick writes, so the form shows the last non-empty
        // values entered.
        String phone = helper.loadPref("shebao_phone");
        if (!phone.isEmpty()) {
            phoneNum.setText(phone);
        }

        String name = helper.loadPref("shebao_realname");
        if (!name.isEmpty()) {
            realname.setText(name);
        }

        String ic = helper.loadPref("shebao_idcard");
        if (!ic.isEmpty()) {
            idcard.setText(ic);
        }
    }

    /**
     * Static, so other screens can build it with their own context and call isSignChecked or
     * signWithSavedInfo. Signing needs that context to be an Activity, because success handling
     * casts it to Activity.
     */
    public static class SignHelper {
        private Context context = null;
        /**
         * One dialog per helper, created lazily by showProgress and reused on later calls.
         */
        private ProgressDialog progressDialog = null;

        public SignHelper(Context context) {
            this.context = context;
        }

        /**
         * The dialog is shown before the request and dismissed first in both callbacks. Any
         * exception in the success path, including a context that is not an Activity, lands in the
         * outer catch and shows the failure toast.
         */
        private void startSign(String idCard, String realName, String phone, boolean needClose) {
            showProgress("正在跳转", true);
            ApiClient.getInstance(context).signAgreement(idCard, realName, "", "", "", phone, "", "", "", new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    dismissProgress();
                    ToastUtil.showShortToast(context, "签名失败，请稍后再试");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    dismissProgress();
                    try {
                        // A body that is not JSON or has no "data" field throws, is logged and
                        // shown as a failure toast, and no SDK page opens.
                        JSONObject json = new JSONObject(new String(binaryData));
                        // On every successful response the library is loaded and the SDK is
                        // initialized just before startSdk.
                        System.loadLibrary("nllvm1730867279675");
                        EsscSDK.init(((Activity) context).getApplication(), "https://ssc.mohrss.gov.cn");
                        EsscSDK.getInstance().setTitleColor("#227BD6");
                        // The page URL is the SDK main URL, a "?", then the server's data string
                        // unchanged; for data "k=v" it becomes mainUrl + "?k=v".
                        EsscSDK.getInstance().startSdk(context, Biap.getInstance().getMainUrl() + "?" + json.getString("data"), new ESSCCallBack() {
                            @Override
                            public void onESSCResult(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    String actionType = json.getString("actionType");
                                    // 001 and 002 set the flag true, 003 sets it false, and any
                                    // other action leaves it as it was. A result that is not JSON
                                    // or lacks actionType is reported to analytics and also leaves
                                    // the flag unchanged.
                                    if (actionType.equals("001") || actionType.equals("002")) {
                                        PrefsUtil.putBoolean2(context, ShebaoActivity.class.toString(), "shebao_is_check", true);
                                    } else if (actionType.equals("003")) {
                                        PrefsUtil.putBoolean2(context, ShebaoActivity.class.toString(), "shebao_is_check", false);
                                    }
                                } catch (Exception e) {
                                    MobclickAgent.reportError(context, e);
                                }
                                // The raw result is logged whether or not it parsed.
                                DebugLog.log(context, result);
                            }
                        });
                        // finish runs right after startSdk returns, not when the SDK reports a
                        // result.
                        if (needClose) {
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(context, "签名失败，请稍后再试");
                    }
                }
            });
        }

        /**
         * Does nothing if no dialog was ever created or it is already hidden.
         */
        private void dismissProgress() {
            if ((progressDialog != null)
                    && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        }

        /**
         * The preference file is named by ShebaoActivity.class.toString(), which is "class
         * com.zennotec.qdwireless.common.ShebaoActivity". Callers call isEmpty on the result
         * directly, so a missing key must come back as a non-null string.
         */
        private String loadPref(String key) {
            return PrefsUtil.getString2(context, ShebaoActivity.class.toString(), key);
        }

        private void savePref(String key, String value) {
            PrefsUtil.putString2(context, ShebaoActivity.class.toString(), key, value);
        }

        private void showProgress(String message, boolean cancelable) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage(message);
            // With cancelable true, a touch outside hides the dialog, but the request keeps
            // running and its callback still acts.
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.show();
        }

        public boolean isSignChecked() {
            // Reads the flag that onESSCResult sets to true for actions 001 and 002 and to false
            // for 003.
            return PrefsUtil.getBoolean2(context, ShebaoActivity.class.toString(), "shebao_is_check");
        }

        public void signWithSavedInfo() {
            String phone = loadPref("shebao_phone");
            String name = loadPref("shebao_realname");
            String ic = loadPref("shebao_idcard");

            // Signs only when all three saved values are non-empty, and passes needClose false so
            // the caller's screen stays open.
            if (!ic.isEmpty() && !phone.isEmpty() && !name.isEmpty()) {
                startSign(ic, name, phone, false);
            }
        }

    }
}
