// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// a notice dialog that, when accepted, runs a download thread and shows its progress
// (processHandler: 1 = progress in the field progress, 2 = finished).
package com.marshalchen.common.usefulModule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DialogShower {
    public int progress;
    public Handler processHandler;
    private final Builder b;
    private ProgressDialog progressDialog;

    private DialogShower(Builder builder) {
        b = builder;
        processHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (progressDialog == null) return true;
            if (msg.what == 1) {
                progressDialog.setProgress(progress);
                progressDialog.setMessage(b.updateCurrent + progress + "%");
            } else if (msg.what == 2) {
                progressDialog.setMessage(b.downloadFinished);
                progressDialog.dismiss();
            }
            return true;
        });
    }

    public void showNoticeDialog(String message, final Thread work) {
        new AlertDialog.Builder(b.context).setTitle(b.noticeTitle).setMessage(message)
                .setPositiveButton(b.positive, (d, w) -> {
                    progressDialog = new ProgressDialog(b.context);
                    progressDialog.setTitle(b.downloadTitle);
                    progressDialog.setMessage(b.prepareDownloading);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, b.downloadCancel, (pd, pw) -> pd.dismiss());
                    progressDialog.show();
                    work.start();
                })
                .setNegativeButton(b.negative, null).show();
    }

    public static class Builder {
        private final Context context;
        private String currentDownload, downloadCancel, downloadFinished, downloadTitle, errorButton, errorMessage,
                errorTitle, negative, positive, updateCurrent, totalDownload, noticeTitle, prepareDownloading;

        public Builder(Context context) { this.context = context; }

        public Builder setCurrentDownload(String s) { currentDownload = s; return this; }
        public Builder setDownloadCancel(String s) { downloadCancel = s; return this; }
        public Builder setDownloadFinshed(String s) { downloadFinished = s; return this; }
        public Builder setDownloadTitle(String s) { downloadTitle = s; return this; }
        public Builder setErrorButton(String s) { errorButton = s; return this; }
        public Builder setErrorMessage(String s) { errorMessage = s; return this; }
        public Builder setErrorTitle(String s) { errorTitle = s; return this; }
        public Builder setNegativeButtonString(String s) { negative = s; return this; }
        public Builder setPositiveButtonString(String s) { positive = s; return this; }
        public Builder setUpdateCurrentTextViewString(String s) { updateCurrent = s; return this; }
        public Builder setTotalDownload(String s) { totalDownload = s; return this; }
        public Builder setNoticeTitle(String s) { noticeTitle = s; return this; }
        public Builder setPrepareDownloadingTextViewString(String s) { prepareDownloading = s; return this; }

        public DialogShower build() { return new DialogShower(this); }
    }
}
