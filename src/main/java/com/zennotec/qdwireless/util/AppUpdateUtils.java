/*
 * Checks a server for a newer app version, asks the user whether to upgrade, then downloads the
 * APK through DownloadService while a progress dialog shows bytes received. When the download
 * ends, it opens the package installer. initUpdateDia must run before showDownLoadDia, because the
 * download callbacks use the progress bar, text view and dialog it creates; both public entry
 * points call them in that order. Progress and completion arrive as Messages on a Handler. The
 * downloaded file goes to the installer only when its package name and signatures match the
 * running app.
 */
package com.zennotec.qdwireless.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.Theme;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.service.DownloadService;
import com.zennotec.qdwireless.view.MaterialDialog;

import java.io.File;
import java.util.Arrays;

public class AppUpdateUtils {

    protected ProgressBar updatePD;
    protected TextView tv_progress;
    protected MaterialDialog materialDialog;
    private Activity activity;

    public AppUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * UpdateChecker decides whether an update is needed; only then does the dialog chain start,
     * with vername, alert and url taken from the returned values. Errors are ignored.
     */
    public void checkForUpdate() {


        new UpdateChecker.Builder(activity)
                .setListener(new UpdateChecker.Listener() {
                    @Override
                    public void onFinish(ContentValues values, boolean needUpdate) {
                        if (needUpdate) {
                            initUpdateDia();
                            showDownLoadDia(values.getAsString("vername"), values.getAsString("alert"), values.getAsString("url"));
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                })
                .setUrl("http://api.example/api/update.php")
                .create()
                .check();
    }

    /**
     * Runs the same dialog and download path with a fixed APK URL, skipping the version check.
     */
    public void testDownLoad() {
        initUpdateDia();
        String url = "http://res.example/SmartQD.5.4.2.apk";
        showDownLoadDia("fdfdfdfd", "fafafasfsafa", url);

    }

    public void initUpdateDia() {
        View view = activity.getLayoutInflater().inflate(R.layout.update_layout, null);
        updatePD = (ProgressBar) view.findViewById(R.id.pb);
        tv_progress = (TextView) view.findViewById(R.id.tv_content);
        materialDialog = new MaterialDialog(activity);
        // Touching outside cannot dismiss the dialog, so the progress view stays up until the
        // download completes.
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setView(view);
    }

    public void showDownLoadDia(String vername, String alert, final String url) {

        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .title(R.string.new_version_notify)
                .content(alert)
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // Shows the progress dialog built by initUpdateDia; if initUpdateDia was
                        // not called first, materialDialog is null here.
                        materialDialog.show();
                        DownloadService.startDownload(activity,
                                new Messenger(new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            // what 2 is a progress report, with arg1 as bytes
                                            // received and arg2 as the total. For arg1 = 5242880
                                            // and arg2 = 10485760, the bar goes to 50 and the text
                                            // reads "5.0M/10.0M". Reports that arrive after the
                                            // dialog closes are dropped.
                                            case 2:
                                                //汇报进度时调用
                                                if (materialDialog.isShowing()) {
                                                    // A total of 0 makes the float division NaN or
                                                    // infinity, which the int cast turns into 0 or
                                                    // Integer.MAX_VALUE.
                                                    int progress = (int) (msg.arg1 * 100.0f / msg.arg2);
                                                    updatePD.setProgress(progress);
                                                    String current = String.format("%.1f", msg.arg1 / 1024.0f / 1024.0f) + "M";
                                                    String total = String.format("%.1f", msg.arg2 / 1024.0f / 1024.0f) + "M";
                                                    tv_progress.setText(current + "/" + total);
                                                    break;
                                                }
                                                break;
                                            // what 0 marks completion, with the File in obj. The
                                            // dialog is closed first; a null file or a failed
                                            // signature check then ends here with no install
                                            // prompt.
                                            case 0:
                                                //下载完成时保存文件对象信息
                                                if (materialDialog.isShowing()) {
                                                    materialDialog.dismiss();
                                                }
                                                File apkFile = (File) msg.obj;
                                                if (apkFile == null || !isSignedLikeThisApp(apkFile)) {
                                                    break;
                                                }
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                                activity.startActivity(intent);
                                                //run apk at as last
                                                break;
                                        }
                                    }
                                })
                                , url, "智慧青岛" + vername,
                                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));

                    }
                })
                .positiveText("现在升级")
                .positiveColor(activity.getResources().getColor(R.color.action_bar_color))
                .negativeText("稍后升级")
                .negativeColor(activity.getResources().getColor(R.color.line_color))
                .build()
                .show();
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed one element by element and in
     * order. If the installed package is not found, it returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
