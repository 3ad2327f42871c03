/*
 * Handles a share request from the JavaScript bridge. It reads the share fields from a JSON
 * object, drives ShareHelper, and reports success or failure back through the bridge callback and
 * a toast.
 */
package com.zennotec.qdwireless.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;

public class CommonAction {

    protected String TAG = "CommonAction";


    public void Share(final Context context, JSONObject jo, final JsBridgeUtil.JsCallBack jsCallBack) {
        try {
            // url and title are required; if either is missing, getString throws and the catch
            // reports failure to jsCallBack.
            String url = jo.getString("url");
            String title = jo.getString("title");

            String imgurl = null;
            if (jo.has("imgurl")) {
                imgurl = jo.getString("imgurl");
            }

            // When the keys are absent, desc falls back to the title and imgurl stays null.
            String desc = title;
            if (jo.has("desc")) {
                desc = jo.getString("desc");
            }
            String type = "";

            if (jo.has("type")) {
                type = jo.getString("type");
            }

            // The context must be a FragmentActivity, or this cast throws and the catch below
            // reports an error to jsCallBack.
            ShareHelper shareHelper = new ShareHelper((FragmentActivity) context);
            shareHelper.setListener(new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                    Toast.makeText(context, "分享中……", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // Only eCode 200 counts as success; any other code reports failure to the
                    // bridge.
                    if (eCode == 200) {
                        JsBridgeUtil.json_success(jsCallBack, "分享成功");
                        Toast.makeText(context, "分享成功.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        JsBridgeUtil.json_error(jsCallBack, "分享失败.");
                        Toast.makeText(context, "分享失败.", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            });

            shareHelper.setSocialTitle(title);
            shareHelper.setSocialContent(desc);
            shareHelper.setSocialTargetUrl(url);
            shareHelper.setSocialImageUrl(imgurl);

            // With no type, the user picks a platform from the share dialog; otherwise the named
            // platform is shared to directly.
            if (TextUtils.isEmpty(type)) {
                shareHelper.showShareDia();
            } else {
                shareHelper.shareSingle(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtil.json_error(jsCallBack, "分享失败.");
        }
    }


}
