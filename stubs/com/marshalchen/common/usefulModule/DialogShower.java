// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.usefulModule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Dialogs of a download: a notice asking to start it, a progress dialog fed through
 * processHandler (1: progress is the new percentage, 2: finished).
 */
public class DialogShower {
    public int progress;
    public Handler processHandler;
    private final Builder texts;
    private ProgressDialog progressDialog;

    private DialogShower(Builder builder) {
        texts = builder;
        processHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (progressDialog == null) {
                    return;
                }
                if (msg.what == 1) {
                    progressDialog.setProgress(progress);
                } else if (msg.what == 2) {
                    progressDialog.setMessage(texts.downloadFinshed);
                    progressDialog.setProgress(100);
                    progressDialog.dismiss();
                }
            }
        };
    }

    /** Asks with the message; the positive button shows the progress dialog and starts the work. */
    public void showNoticeDialog(String message, final Thread work) {
        new AlertDialog.Builder(texts.context)
                .setTitle(texts.noticeTitle)
                .setMessage(message)
                .setPositiveButton(texts.positiveButtonString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = new ProgressDialog(texts.context);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setTitle(texts.downloadTitle);
                        progressDialog.setMessage(texts.prepareDownloadingTextViewString);
                        progressDialog.setMax(100);
                        progressDialog.show();
                        work.start();
                    }
                })
                .setNegativeButton(texts.negativeButtonString, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private String currentDownload, downloadCancel, downloadFinshed, downloadTitle, errorButton,
                errorMessage, errorTitle, negativeButtonString, positiveButtonString,
                updateCurrentTextViewString, totalDownload, noticeTitle, prepareDownloadingTextViewString;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCurrentDownload(String s) { currentDownload = s; return this; }
        public Builder setDownloadCancel(String s) { downloadCancel = s; return this; }
        public Builder setDownloadFinshed(String s) { downloadFinshed = s; return this; }
        public Builder setDownloadTitle(String s) { downloadTitle = s; return this; }
        public Builder setErrorButton(String s) { errorButton = s; return this; }
        public Builder setErrorMessage(String s) { errorMessage = s; return this; }
        public Builder setErrorTitle(String s) { errorTitle = s; return this; }
        public Builder setNegativeButtonString(String s) { negativeButtonString = s; return this; }
        public Builder setPositiveButtonString(String s) { positiveButtonString = s; return this; }
        public Builder setUpdateCurrentTextViewString(String s) { updateCurrentTextViewString = s; return this; }
        public Builder setTotalDownload(String s) { totalDownload = s; return this; }
        public Builder setNoticeTitle(String s) { noticeTitle = s; return this; }
        public Builder setPrepareDownloadingTextViewString(String s) { prepareDownloadingTextViewString = s; return this; }

        public DialogShower build() {
            return new DialogShower(this);
        }
    }
}
