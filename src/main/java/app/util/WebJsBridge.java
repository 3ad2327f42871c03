/*
 * Exposes methods that page JavaScript can call in a WebView through @JavascriptInterface. Many
 * take a Base64 string, decoded with Base642, that holds JSON, and then open an activity, show a
 * toast, toggle a bookmark, submit a mission or start a WeChat payment. doShare and documentHeight
 * take plain strings and only forward them to the WebCallback. WebView calls these methods on a
 * background thread, not the UI thread. Most failures are caught and shown as a short toast.
 */
package app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.ImageGalleryActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.PlotsActivity;
import com.zennotec.qdwireless.fragment.ForumFragment;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.UserModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebJsBridge {
    protected Activity activity;

    // 回调接口
    public interface WebCallback {
        void onShare(String title, String url);
        void onDocumentHeight(String height);
    }

    private WebCallback callback;

    public WebJsBridge(Activity activity, WebCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void Jump(String jsonParam) {
    }

    @JavascriptInterface
    public void CloseWin() {
        // Closes the hosting activity, ending the page.
        activity.finish();
    }

    @JavascriptInterface
    public void Plots(String jsonParam) {
        try {
            // The decoded bytes become text in the default charset. All five keys are required,
            // and a missing one sends the error to the analytics report and shows a failure toast.
            String jp = new String(Base642.decode(jsonParam));
            JSONObject jobj = new JSONObject(jp);
            String search = jobj.getString("search");
            String area = jobj.getString("area");
            String area_price = jobj.getString("price");
            String type = jobj.getString("type");
            String sort = jobj.getString("sort");
            Intent i = new Intent(activity, PlotsActivity.class);
            Bundle b = new Bundle();
            b.putString("search", search);
            b.putString("area", area);
            b.putString("price", area_price);
            b.putString("type", type);
            b.putString("sort", sort);
            i.putExtras(b);
            activity.startActivity(i);
        } catch (Exception e) {
            MobclickAgent.reportError(activity, e);
            ToastUtil.showShortToast(activity, "调用失败");
        }
    }

    @JavascriptInterface
    public void Share(String jsonParam) {
        try {
            String jp = new String(Base642.decode(jsonParam));
            JSONObject jobj = new JSONObject(jp);
            String title = jobj.getString("title");
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareStatus(int state, SHARE_MEDIA platform) {
                    ToastUtil.showShortToast(activity, state == ShareHelper.STATUS_SUCCESS ? "分享成功" : "分享失败");
                }
            });
            // url and title are required, desc falls back to the title, and imgurl falls back to
            // null. The result toast reports success only for STATUS_SUCCESS.
            shareHelper.setShareData(jobj.getString("url"), title, jobj.optString("desc", title), jobj.optString("imgurl", null)).open();
        } catch (Exception e) {
            MobclickAgent.reportError(activity, e);
            ToastUtil.showShortToast(activity, "调用失败");
        }
    }

    @JavascriptInterface
    public void Toast(String jsonParam) {
        // The decoded text is shown as it is, not parsed as JSON.
        String jp = new String(Base642.decode(jsonParam));
        ToastUtil.showShortToast(activity, jp);
    }

    @JavascriptInterface
    public void doCollect(String jsonParam) {
        String jp = new String(Base642.decode(jsonParam));
        try {
            JSONObject jo = new JSONObject(jp);
            String url = jo.getString("url");
            String title = jo.getString("title");

            // Toggles a bookmark: a URL not yet stored is added with its title, and a stored one
            // is deleted. The toast tells which of the two happened.
            CollectModel cm = new CollectModel(activity);
            if (!cm.isExist(url)) {
                cm.add(title, url);
                ToastUtil.showShortToast(activity, "收藏成功");
            } else {
                ContentValues cv = new ContentValues();
                cv.put("type", "2");
                cv.put("url", url);
                cm.del(url);
                ToastUtil.showShortToast(activity, "删除成功");
            }
        } catch (Exception ex) {
            ToastUtil.showShortToast(activity, "收藏失败");
        }
    }

    @JavascriptInterface
    public void doMission(String jsonParam) {
        String jp = new String(Base642.decode(jsonParam));
        try {
            JSONObject jobj = new JSONObject(jp);
            String mis_id = jobj.getString("mis_id");
            // Only mis_id is read, and the callback ignores the result, so the user's feedback
            // comes from MissionHelper's own reward toasts. activity is passed as the context,
            // which meets MissionHelper's need for an Activity.
            MissionHelper.submitMission(activity, mis_id,
                    new MissionHelper.MissionCallback() {
                        @Override
                        public void onResult(Object obj) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(activity, "调用失败");
        }
    }

    @JavascriptInterface
    public void doPay(String jsonParam) {
        String jp = new String(Base642.decode(jsonParam));
        try {
            JSONObject jo = new JSONObject(jp);
            // jump_url is saved to the "wepay" preferences before paying, so a missing jump_url
            // throws before any payment starts. The whole object then goes to WeChatPay, which
            // reads the order fields from it.
            PrefsUtil.putString2(activity, "wepay", "wepay_jump_url", jo.getString("jump_url"));
            WeChatPay weChatPay = new WeChatPay("YOUR_WECHAT_APP_ID", activity);
            weChatPay.pay(jo);
        } catch (Exception e) {
            ToastUtil.showShortToast(activity, "支付失败");
        }
    }

    @JavascriptInterface
    public void doShare(String title, String url) {
        if (callback != null) {
            callback.onShare(title, url);
        }
    }

    @JavascriptInterface
    public void documentHeight(String height) {
        if (callback != null) {
            callback.onDocumentHeight(height);
        }
    }

    @JavascriptInterface
    public void login() {
        // A logged-in user triggers a local broadcast on the forum login action, with type 1.
        // Otherwise LoginActivity opens for a result, with ForumFragment.login_ok as the request
        // code returned to this activity.
        UserModel um = UserModel.sharedInstance(activity);
        if (um.isLogin()) {
            Intent i = new Intent("com.zennotec.qdwireless.main.forumfragment.login");
            Bundle b = new Bundle();
            b.putInt("type", 1);
            i.putExtras(b);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivityForResult(intent, ForumFragment.login_ok);
        }
    }

    @JavascriptInterface
    public void openVideo(String jsonParam) {
        String jp = new String(Base642.decode(jsonParam));
        try {
            JSONObject jobj = new JSONObject(jp);
            String url = jobj.getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, "video/*");
            activity.startActivity(intent);
        } catch (Exception ex) {
            ToastUtil.showShortToast(activity, "调用失败");
        }
    }

    @JavascriptInterface
    public void openWin(String jsonParam) {
        String jp = new String(Base642.decode(jsonParam));
        try {
            JSONObject jobj = new JSONObject(jp);
            String url = jobj.getString("url");
            String title = jobj.getString("title");
            // Opens the URL in CustomerWebAct, with the title as its action bar title plus two
            // boolean extras.
            Intent intent = new Intent();
            intent.putExtra("dataUri", url);
            intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
            intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
            intent.putExtra("actionBarTitle", title);
            intent.setClass(activity, CustomerWebAct.class);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ToastUtil.showShortToast(activity, "调用失败");
        }
    }

    @JavascriptInterface
    public void previewImages(String jsonArrayString, int index) {
        // Each array element must be a string, and an empty array opens nothing. index goes into
        // the bundle unchecked, together with the list.
        String jp = new String(Base642.decode(jsonArrayString));
        try {
            JSONArray jarr = new JSONArray(jp);
            String[] imgs = new String[jarr.length()];
            for (int i = 0; i < jarr.length(); i++) {
                imgs[i] = jarr.getString(i);
            }
            if (imgs.length > 0) {
                Bundle data = new Bundle();
                data.putStringArray("imgs", imgs);
                data.putInt("index", index);
                // The intent is built with the application context but started from the activity,
                // so no new-task flag is needed.
                Intent intent = new Intent(activity.getApplicationContext(), ImageGalleryActivity.class);
                intent.putExtra("data", data);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(activity, "调用失败");
        }
    }
}
