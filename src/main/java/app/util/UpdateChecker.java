package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/** Asks the update service for the newest version; offers it when newer than the installed one. */
public class UpdateChecker {
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate() {
        RequestParams params = new RequestParams();
        params.put("pf", "android");
        params.put("product", "wxqd");
        HttpHelper.getNoCache("http://city-portal.example/api/update.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (json.getInt("vercode") > current) {
                        showUpdate(json.getString("vername"), json.getString("url"));
                    } else {
                        ToastUtil.show(activity, "已是最新版本");
                    }
                } catch (Exception e) {
                    ToastUtil.show(activity, "检查更新失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(activity, "检查更新失败");
            }
        });
    }

    private void showUpdate(String version, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("可更新到" + version)
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .show();
    }
}
