/*
 * Checks whether the device has a connected active network. When it has none, it shows a dialog
 * whose confirm button opens the system wireless settings screen. checkAndSetNet runs the check
 * first and shows the prompt only when the check fails.
 */
package com.zennotec.qdwireless.bus.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.zennotec.qdwireless.R;

public class BasicUrlUtils {

    /**
     * 提示无网或者网络未开启
     *
     * @param activity
     */

    private static void ifSettingNet(final Activity activity) {
        // The dialog is built on the passed activity, so that activity must still be showing when
        // this is called. Both buttons dismiss the dialog; only the positive one does anything
        // more.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("网络连接失败");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // 显示网络设置界面
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // 取消
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 检查系统网络
     *
     * @param activity
     */
    public static boolean checkNetwork(Activity activity) {
        ConnectivityManager conn = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first. A network that exists but is still connecting also counts as offline here.
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null && net.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * 检查系统网络,并提示进入网络设置
     *
     * @param activity
     */
    public static boolean checkAndSetNet(Activity activity) {
        // When offline, this returns false right after showing the dialog, so the result never
        // reflects what the user does in settings.
        if (!checkNetwork(activity)) {
            BasicUrlUtils.ifSettingNet(activity);
            return false;
        }

        return true;
    }


}
