/*
 * Lets the user preview a local video and upload it through the Alibaba VOD upload SDK under a
 * typed title. Pressing upload first asks the app's server for an upload address and credential
 * for that title; on success they are stored in fields and startUpload builds an SDK client whose
 * callbacks report through UploadHandler. The handler passes integer codes to updateProgress: 0 to
 * 100 for percent done, above 100 for success (return RESULT_OK and close), below zero for
 * failure. Back, by key or by header button, always asks for confirmation before leaving.
 */
package com.zennotec.qdwireless.common;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import http.ResponseHandler;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.videoview.UniversalMediaController;
import com.zennotec.qdwireless.videoview.UniversalVideoView;

import app.util.ApiClient;
import app.util.DebugLog;
import app.util.NavHelper;
import app.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity {

    @BindView(R.id.video_view)
    UniversalVideoView mVideoView;

    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;

    @BindView(R.id.edit_title)
    EditText editTitle;

    private boolean playing = false;
    /**
     * Local file path from the launching intent's "path" extra; onCreate sets it to null when the
     * extra or the bundle is absent.
     */
    private String videoPath = "";

    @BindView(R.id.video_layout)
    FrameLayout mVideoLayout;
    @BindView(R.id.upload_tip_msg)
    TextView uploadTipMsg;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.progress_msg)
    TextView progressMsg;


    /**
     * Filled, together with the three fields below, from the server's sts response before
     * startUpload runs; only uploadAuth and uploadAddress are read later, when the SDK reports
     * that the file has started uploading.
     */
    private String requestId = null;
    private String videoId = "";
    private String uploadAuth = "";
    private String uploadAddress = "";


    /**
     * Carries upload events to the activity as bare integer codes in msg.what, so updateProgress
     * runs on the looper of the thread that built the handler, which is the one running onCreate.
     */
    private static class UploadHandler extends Handler {
        UploadVideoActivity activity;
        public UploadHandler(UploadVideoActivity activity){
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activity != null){
                activity.updateProgress(msg.what);
            }
        }
    }


    /**
     * Public and static, so any caller can change the region or the progress-recording flag;
     * startUpload reads both each time it builds a client.
     */
    public static String regionId = "cn-shanghai";
    public static boolean recordUploadProgress = true;
    private UploadHandler uploadHandler = null;

    /**
     * Created anew on every startUpload call; the failure callback stops it.
     */
    private VODUploadClient uploadClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);

        // A missing bundle or key becomes null, which the check below treats the same as an empty
        // path.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("path")){
           videoPath = bundle.getString("path");
        } else {
           videoPath = null;
        }
        if(videoPath == null || videoPath.isEmpty()){
            finish();
        }
        // Tints the indeterminate spinner by multiplying its drawable with a fixed colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#227BD6"), PorterDuff.Mode.MULTIPLY);
        uploadHandler = new UploadHandler(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                playing = false;
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                playing = true;
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
            }

            // Fullscreen stretches the video container to its parent and hides the title field,
            // tip and header; leaving fullscreen restores a container 200 dp tall, converted to
            // pixels for the current screen, and shows them again.
            @Override
            public void onScaleChange(boolean isFullscreen) {
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = NavHelper.dpToPx(UploadVideoActivity.this, 200.0F);
                    mVideoLayout.setLayoutParams(layoutParams);
                }
                editTitle.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
                uploadTipMsg.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
                headerLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
            }
        });
        // Playback starts at once so the user can preview the clip before giving it a title.
        mVideoView.setVideoPath(videoPath);
        mVideoView.start();
    }

    /**
     * The cancel listener does nothing, so only the confirm choice leaves, and it finishes without
     * calling setResult, so the caller gets the default cancelled result.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("你还有视频未上传，确认退出？").setTitle("系统提示").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                if (uploadClient != null) {
                    uploadClient.stop();
                }
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Upload never starts the transfer directly; it first fetches credentials, and the transfer
     * begins only if that request succeeds.
     */
    @OnClick({R.id.back_btn, R.id.upload_btn})
    public void btnClick(View v){
        switch (v.getId()){
            case R.id.back_btn:
                showExitDialog();
                break;
            case R.id.upload_btn:
                requestUploadAuth();
                break;
        }
    }

    /**
     * Must run only after requestUploadAuth has stored uploadAuth and uploadAddress, because
     * onUploadStarted hands them to the client. Message 0 shows the progress panel reading 0%
     * before the client is even created.
     */
    private void startUpload() {
        progressLayout.setVisibility(View.VISIBLE);
        uploadHandler.sendEmptyMessage(0);
        uploadClient = new VODUploadClientImpl(getApplicationContext());
        uploadClient.setRegion(UploadVideoActivity.regionId);
        uploadClient.setRecordUploadProgressEnabled(UploadVideoActivity.recordUploadProgress);

        // SDK events never touch views here; each becomes a handler message: 101 for success, -1
        // for failure, 0 to 100 for progress.
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                DebugLog.log(UploadVideoActivity.this, "onsucceed ------------------" + info.getFilePath());
                uploadHandler.sendEmptyMessage(101);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                DebugLog.log(UploadVideoActivity.this, "onfailed ------------------ " + info.getFilePath() + "--  " + code + " ---" + message);
                // The client is stopped before the failure code is posted; updateProgress then
                // hides the progress panel.
                uploadClient.stop();
                uploadHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // The long sizes become floats by way of their decimal strings; for 5242880 of
                // 20971520 bytes the ratio is 25.0, posted as message 25 and shown as 25%.
                float size = Float.parseFloat(String.valueOf(uploadedSize));
                float total = Float.parseFloat(String.valueOf(totalSize));
                float progress = (size / total) * 100;
                String p = String.valueOf((int) progress);
                DebugLog.log(UploadVideoActivity.this, "onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize + " " + p);
                // Progress never goes above 100 here, so only the success code 101 can reach the
                // finishing branch in updateProgress.
                uploadHandler.sendEmptyMessage((int)progress);
            }

            @Override
            public void onUploadTokenExpired() {
                DebugLog.log(UploadVideoActivity.this, "onExpired ------------- ");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                DebugLog.log(UploadVideoActivity.this, "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                DebugLog.log(UploadVideoActivity.this, "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                DebugLog.log(UploadVideoActivity.this,"onUploadStarted ------------- ");
                // Attaches the server-issued auth and address to the file as the SDK starts it;
                // both come from fields set in requestUploadAuth.
                uploadClient.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
            }
        };

        // 初始化上传
        uploadClient.init(callback);
        // Part size is 1024 * 1024 = 1,048,576 bytes.
        uploadClient.setPartSize(1024 * 1024);
        uploadClient.setTranscodeMode(true);

        //点播上传
        VodInfo vodInfo = new VodInfo();
        // The same typed title is used as both the description and the title of the VOD entry.
        vodInfo.setDesc(editTitle.getText().toString());
        vodInfo.setTitle(editTitle.getText().toString());
        // Only this one file is queued before start.
        uploadClient.addFile(videoPath, vodInfo);
        uploadClient.start();
    }

    /**
     * Checks the title, then asks the app's server for upload credentials with the title as a
     * parameter; a successful reply chains straight into startUpload.
     */
    private void requestUploadAuth(){
        String title = editTitle.getText().toString();
        // An empty title stops here with a prompt, so no request and no upload happen.
        if(title.isEmpty()){
            showMessage("请输入标题");
            return;
        }
        NavHelper.hideKeyboard(this);
        RequestParams params = new RequestParams();
        params.put("title", title);
        showLoading("准备上传", false);
        ApiClient.getInstance(this).get("https://news.example/api/v2_video/sts", params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                hideLoading();
                showMessage("上传失败，请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                hideLoading();
                // The body is decoded with the platform default charset.
                String responseText = new String(bytes);
                try {
                    JSONObject response = new JSONObject(responseText);
                    // errcode 0 means data holds UploadAddress, VideoId, RequestId and UploadAuth;
                    // a missing key throws, the catch prints the trace and shows a failure message,
                    // and the upload is not started.
                    if(response.getInt("errcode") == 0){
                        JSONObject data = response.getJSONObject("data");
                        uploadAddress = data.getString("UploadAddress");
                        videoId  = data.getString("VideoId");
                        requestId  = data.getString("RequestId");
                        uploadAuth = data.getString("UploadAuth");
                        startUpload();
                    }else{
                        hideLoading();
                        showMessage(response.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("上传失败，请稍后再试");
                }
            }
        });

    }


    /**
     * Receives the codes posted by UploadHandler. A negative code hides the panel and shows a
     * toast without touching the text. Any other code sets the percentage text, so success (101)
     * reads 101% just before the activity returns RESULT_OK and finishes.
     */
    public void updateProgress(int progress){
        if(progress < 0){
            progressLayout.setVisibility(View.INVISIBLE);
            ToastUtil.showShortToast(this, "上传失败，发生错误,请稍后再试");
            return;
        }
        String progressTxt = "已上传" + progress + "%";
        progressMsg.setText(progressTxt);
        if(progress > 100){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Consumes the back key so the confirmation dialog replaces the default finish; other keys
     * fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




}
