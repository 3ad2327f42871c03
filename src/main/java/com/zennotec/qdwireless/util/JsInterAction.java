/*
 * Lets JavaScript in a web page drive native screens and services of the Activity it runs in. Each
 * method marked JavascriptInterface can be called from script. Most take one string, decode it
 * with Base642, parse it as JSON, then read its fields. The values go out through Intents, a share
 * dialog, a favourites DAO, a mission helper or a payment call, all using the Activity given to
 * the constructor. Failures inside the try blocks show a toast and are not thrown back to the
 * page. doShare passes its work to the optional listener.
 */
package com.zennotec.qdwireless.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.ImageGalleryActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.PlotsActivity;
import com.zennotec.qdwireless.fragment.ForumFragment;
import com.zennotec.qdwireless.model.UserModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.wq.db_lib.DaoMaster;
import com.wq.wq_lib.SPHelper;

import app.util.Base642;
import app.util.ToastUtil;
import app.util.WeChatPay;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsInterAction {

    /**
     * Optional: when it is null, doShare does nothing.
     */
    private OnShareListner listner = null;

    public JsInterAction(Activity ctx, OnShareListner listner) {
        this.web_ctx = ctx;
        this.listner = listner;
    }

    /**
     * Finishes the Activity that hosts the page, so the page closes with it.
     */
    @JavascriptInterface
    public void CloseWin() {
        web_ctx.finish();
    }

    /**
     * Unlike Plots, nothing here is caught, so any exception from decoding goes back to the caller
     * instead of becoming a toast.
     */
    @JavascriptInterface
    public void Toast(String msg) {
        // new String(byte[]) turns the decoded bytes into text with the platform default charset.
        msg = new String(Base642.decode(msg));
        ToastUtil.show(web_ctx, msg);
    }

    @JavascriptInterface
    public void Plots(String obj) {
        try {
            String jsonStr = new String(Base642.decode(obj));
            JSONObject json = new JSONObject(jsonStr);
            // All five keys are required: getString throws JSONException when one is missing, the
            // catch below handles it, and no screen opens.
            String search = json.getString("search");
            String area = json.getString("area");
            String price = json.getString("price");
            String type = json.getString("type");
            String sort = json.getString("sort");

            Intent intent = new Intent(web_ctx, PlotsActivity.class);
            Bundle bd = new Bundle();
            bd.putString("search", search);
            bd.putString("area", area);
            bd.putString("price", price);
            bd.putString("type", type);
            bd.putString("sort", sort);

            intent.putExtras(bd);
            web_ctx.startActivity(intent);

        } catch (Exception e) {
            // The exception is sent to analytics before the failure toast is shown.
            MobclickAgent.reportError(web_ctx, e);
            ToastUtil.show(web_ctx, "调用失败");
        }

    }

    @JavascriptInterface
    public void Share(String obj) {

        try {
            String jsonStr = new String(Base642.decode(obj));
            JSONObject json = new JSONObject(jsonStr);
            String url = json.getString("url");
            String title = json.getString("title");
            // If imgurl is absent it stays null, and desc falls back to title; for example
            // {"url":"u","title":"T"} shares with the description T.
            String imgurl = null;
            String desc = null;
            if (json.has("imgurl"))
                imgurl = json.getString("imgurl");

            if (json.has("desc"))
                desc = json.getString("desc");
            else
                desc = title;

            // The cast throws ClassCastException unless the Activity is a FragmentActivity, and
            // the catch below handles that.
            ShareHelper sh = new ShareHelper((FragmentActivity) web_ctx);
            sh.setListener(new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                    Toast.makeText(web_ctx, "分享中……", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // Only code 200 counts as success; any other code shows the failure toast.
                    if (eCode == 200) {
                        Toast.makeText(web_ctx, "分享成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(web_ctx, "分享失败.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // All content fields are set before showShareDia is called.
            sh.setSocialTitle(title);
            sh.setSocialContent(desc);
            sh.setSocialTargetUrl(url);
            sh.setSocialImageUrl(imgurl);
            sh.showShareDia();

        } catch (Exception e) {
            MobclickAgent.reportError(web_ctx, e);
            ToastUtil.show(web_ctx, "调用失败");
        }
    }


    @JavascriptInterface
    public void previewImages(String obj, int selectedIndex) {
        // The decode runs before the try, so only JSON parsing and launch failures become a toast.
        obj = new String(Base642.decode(obj));
        try {
            // Expects a JSON array of strings; for example ["a.jpg","b.jpg"] with selectedIndex 1
            // opens the gallery on the second image.
            JSONArray json = new JSONArray(obj);
            String[] imgs = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                imgs[i] = json.getString(i);
            }

            // An empty array opens nothing and shows no message.
            if (imgs.length > 0) {

                Bundle bundle = new Bundle();
                bundle.putStringArray("imgs", imgs);
                bundle.putInt("index", selectedIndex);
                // The bundle is nested under the single extra "data", not added as top-level
                // extras.
                Intent intent = new Intent(web_ctx.getApplicationContext(), ImageGalleryActivity.class);
                intent.putExtra("data", bundle);
                web_ctx.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.show(web_ctx, "调用失败");
        }


    }

    @JavascriptInterface
    public void openWin(String data) {
        data = new String(Base642.decode(data));
        try {
            JSONObject json = new JSONObject(data);
            String url = json.getString("url");
            String title = json.getString("title");

            // url goes in as dataUri and title as actionBarTitle, plus two boolean extras set to
            // true.
            Intent activity = new Intent();
            activity.putExtra("dataUri", url);
            activity.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
            activity.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
            activity.putExtra("actionBarTitle", title);
            activity.setClass(web_ctx, CustomerWebAct.class);
            web_ctx.startActivity(activity);
        } catch (Exception e) {
            ToastUtil.show(web_ctx, "调用失败");
        }

    }

    @JavascriptInterface
    public void login() {
        // If the user is already logged in, this broadcasts the forum login action with type 1 and
        // returns without opening a login screen.
        if (UserModel.sharedInstance(web_ctx).isLogin()) {
            Intent intent = new Intent("com.zennotec.qdwireless.main.forumfragment.login");
            Bundle bd = new Bundle();
            bd.putInt("type", 1);
            intent.putExtras(bd);
            web_ctx.sendBroadcast(intent);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(web_ctx, LoginActivity.class);
        // Otherwise LoginActivity starts for a result with request code ForumFragment.login_ok,
        // and the result goes to the hosting Activity's onActivityResult.
        web_ctx.startActivityForResult(intent, ForumFragment.login_ok);
    }

    @JavascriptInterface
    public void doCollect(String data) {
        data = new String(Base642.decode(data));
        try {
            JSONObject json = new JSONObject(data);
            String url = json.getString("url");
            String title = json.getString("title");
            // Toggles a favourite of type "2", keyed by url, in the "smartQD" database: it adds
            // the entry when absent and deletes by url when present.
            DaoMaster.ShouCangDao shoucangDao = new DaoMaster.ShouCangDao(web_ctx, "smartQD", null);
            boolean exist = shoucangDao.isExist(url, "2");
            if (exist == false) {
                shoucangDao.addShouCang(url, title, "2");
                ToastUtil.show(web_ctx, "收藏成功");
            } else {
                ContentValues cv = new ContentValues();
                cv.put("type", "2");
                cv.put("url", url);
                shoucangDao.delShouCangByUrl(url);
                ToastUtil.show(web_ctx, "删除成功");
            }
        } catch (Exception e) {
            ToastUtil.show(web_ctx, "收藏失败");
        }

    }

    @JavascriptInterface
    public void openVideo(String data) {
        data = new String(Base642.decode(data));
        try {
            JSONObject json = new JSONObject(data);
            String url = json.getString("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            web_ctx.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(web_ctx, "调用失败");
        }

    }

    @JavascriptInterface
    public void doMission(String data) {
        data = new String(Base642.decode(data));
        try {
            JSONObject json = new JSONObject(data);
            String mis_id = json.getString("mis_id");
            // The callback ignores its argument, so the page gets no feedback on how the mission
            // turned out.
            MissionHelper.doMission(web_ctx, mis_id, new MissionHelper.IMissionCallback() {

                @Override
                public void callback(Object obj) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(web_ctx, "调用失败");
        }

    }

    @JavascriptInterface
    public void doPay(String data){
        data = new String(Base642.decode(data));
        try{
            JSONObject json = new JSONObject(data);
            // jump_url is required and is saved under preferences file "wepay", key
            // "wepay_jump_url", before payment starts; if the key is missing, getString throws and
            // pay is never called.
            SPHelper.saveSpValue(web_ctx, "wepay","wepay_jump_url", json.getString("jump_url"));
            WeChatPay wepay = new WeChatPay("YOUR_WECHAT_APP_ID", web_ctx);
            // The whole decoded JSON object is passed to pay, not just selected fields.
            wepay.pay(json);

        }catch (Exception e){

            ToastUtil.show(web_ctx, "支付失败");
        }

    }

    @JavascriptInterface
    public void Jump(String data){

    }

    @JavascriptInterface
    public void doShare(String data, String type){
      // Both strings go to the listener unchanged and in the same order, with no decoding here.
      if (listner != null){
          listner.doShare(data, type);
      }
    }

    /**
     * Set once in the constructor; every bridge method uses it as context and to start other
     * screens.
     */
    protected Activity web_ctx;

    /**
     * Callback through which doShare hands share requests to the code that created this bridge.
     */
    public interface OnShareListner{
        public void doShare(String title, String url);
    }
}
