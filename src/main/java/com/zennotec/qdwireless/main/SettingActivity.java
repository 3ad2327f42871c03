package com.zennotec.qdwireless.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.model.StatService;

import java.io.File;
import java.util.Locale;

import app.util.CacheUtils;
import app.util.CustomToast;
import app.util.UpdateChecker;

import app.ui.LoadingDialog;
import app.util.PermissionUtil;

public class SettingActivity extends BaseActivity {
    private LoadingDialog progressDialog;

    @BindView(R.id.txt_cache)
    TextView cacheSizeTxt;

    @BindView(R.id.txt_update)
    TextView updateTxt;

    /**
     * The handler holds a strong reference to the activity, so it can deliver a message after the
     * activity has closed.
     */
    private CacheHandler handler = new CacheHandler(this);

    //清理缓存
    private void clearCache() {
        // The worker thread only posts code 200; the actual clearing runs in CacheHandler on the
        // thread that created the handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    //更新当前的缓存大小
    private void updateCacheSize(){
        // Both the internal files dir and the cache dir count toward the size shown and are the
        // folders this screen reports as cache.
        File cacheDir1 = getFilesDir();
        File cacheDir2 = this.getCacheDir();
        long size = 0;
        size += CacheUtils.getFolderSize(cacheDir1);
        size += CacheUtils.getFolderSize(cacheDir2);
        String str = CacheUtils.formatSize(size);
        // At 1024 bytes or less the label keeps its layout text and no size is shown.
        if(size > 1024) {
            cacheSizeTxt.setText(String.format(Locale.CHINESE,"清理缓存(%s)",str));
        }
    }

    private void openPage(String title,String url){
        Intent it = new Intent(SettingActivity.this,
                CustomerWebAct.class);
        it.putExtra("actionBarTitle", title);
        it.putExtra("dataUri", url);
        startActivity(it);
    }

    @OnClick({R.id.txt_cache,R.id.txt_update,R.id.txt_about,R.id.txt_protocol,R.id.txt_privacy,R.id.txt_faq,R.id.txt_advice})
    public void btnClick(View view){
        switch (view.getId()){
            case R.id.txt_cache:
                clearCache();
                break;
            case R.id.txt_update:
                // Either storage permission is enough to start the update check; with neither, the
                // tap does nothing and no permission is requested here.
                if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        || PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    UpdateChecker checker = new UpdateChecker(this);
                    checker.checkUpdate();
                }
                break;
            case R.id.txt_about:
                openPage("关于我们","https://city.example/app/aboutus/index");
                break;
            case R.id.txt_protocol:
                openPage("用户协议","http://city.example/support/privacy.html");
                break;
            case R.id.txt_privacy:
                openPage("隐私条款","https://city.example/support/privacy_policy.html");
                break;
            case R.id.txt_faq:
                openPage("常见问题","https://wap.example/i/2015/wap/cjwt/index.htm");
                break;
            case R.id.txt_advice:
                Intent it = new Intent(this,FeedBackActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(getString(R.string.common_loading));

        updateCacheSize(); //更新缓存大小

        // If the package info lookup fails, the label keeps its layout text and no error is shown.
        try{ //显示当前APP的版本号
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
            String appVersion = packInfo.versionName;
            updateTxt.setText(String.format(Locale.CHINESE,"检查更新(V%s)",appVersion));
        }catch (Exception e){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"设置页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"设置页面");
    }

    private static class CacheHandler extends Handler {
        SettingActivity activity;

        public CacheHandler(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200 is the only code clearCache sends; clearAll runs on this thread, then the label
            // is reset with no size.
            if (msg.what == 200) {
                CacheUtils.clearAll(activity);
                activity.cacheSizeTxt.setText("清理缓存");
                CustomToast.showToast(activity, "清理成功");
            }
        }
    }

    /** The push switch of the older settings screen (on unless turned off); the wq-era home reads it. */
    public static boolean getPushState(android.content.Context context) {
        return com.wq.wq_lib.SPHelper.getSpBoolenValue(context, SettingActivity.class.getSimpleName(), "PUSH_SWITCH", true);
    }
}
