/*
 * Builds a settings screen with these controls: a cache-clear action, an update check, an about
 * link, a push on/off checkbox, a share button and four rows that open other apps or offer to
 * download them. The update check runs checkVersion on a worker thread. getServerVerCode fills the
 * static newVer* fields from the server reply, checkVersion compares them with the installed
 * version code and sets version_update, and updateHandler then shows either the update dialog or
 * an up-to-date notice. Toggling push locks the checkbox behind clearPd until pushSwitchReceiver
 * gets a start or cancel broadcast, which stores the choice and unlocks it. The static mContext is
 * set in onCreateView and read by the static update methods.
 */
package com.zennotec.qdwireless.clutterThings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.fileUtils.FileUtils;
import com.marshalchen.common.commonUtils.fileUtils.PreferencesUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtils_Deprecated;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.ShareHelper;
import com.zennotec.qdwireless.qdc.entity.DataClearManager;
import com.zennotec.qdwireless.qdc.entity.DownloadeManager;
import com.zennotec.qdwireless.qdc.entity.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MoreInfoFragment extends Fragment implements View.OnClickListener {

    View appRow1, appRow2, appRow3, appRow4;
    TextView tv_clear_cache, tv_update, tv_about_us;
    /**
     * clearPd is shared by the cache clear and the push toggle, and each flow dismisses it when
     * its own result arrives.
     */
    ProgressDialog pd, clearPd;
    CheckBox cb_push;
    private AlertDialog alertDialog;
    ShareHelper mShareHelper;
    DownloadeManager downloadeManager;

    /**
     * The receiver is registered here and unregistered in onDetach, so it listens for the whole
     * time the fragment is attached, not only while its view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pd = new ProgressDialog(activity);
        clearPd = new ProgressDialog(activity);
        clearPd.setMessage("请稍后...");
        pd.setMessage(getString(R.string.loading));
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("com.fss.push.start");
        pushFilter.addAction("com.fss.push.cancel");
        getActivity().registerReceiver(pushSwitchReceiver, pushFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(pushSwitchReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_fragment_layout, container, false);
        appRow1 = rootView.findViewById(R.id.ll1);
        appRow2 = rootView.findViewById(R.id.ll2);
        appRow3 = rootView.findViewById(R.id.ll3);
        appRow4 = rootView.findViewById(R.id.ll4);
        appRow1.setOnClickListener(this);
        appRow2.setOnClickListener(this);
        appRow3.setOnClickListener(this);
        appRow4.setOnClickListener(this);

        // The static update methods read this context, so it is set here before any click can
        // start an update check.
        mContext = getActivity();
        tv_clear_cache = (TextView) rootView.findViewById(R.id.tv_clear_cache);
        tv_update = (TextView) rootView.findViewById(R.id.tv_update);
        tv_about_us = (TextView) rootView.findViewById(R.id.tv_about_us);
        TextView shareAppTextView = (TextView) rootView.findViewById(R.id.share_app);
        mShareHelper = new ShareHelper(getActivity());
        shareAppTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareHelper.showShareBoard("智慧青岛", "下载地址： http://mob.news.example/android/zhqd/QDWireless.apk");
            }
        });
        tv_clear_cache.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);

        cb_push = (CheckBox) rootView.findViewById(R.id.cb_push_switch);
        // The checkbox defaults to checked when nothing is stored. The stored value is written
        // only by pushSwitchReceiver, so it reflects the last confirmed broadcast rather than the
        // last tap.
        cb_push.setChecked(PreferencesUtils.getBoolean(getActivity(), "push", "switch", true));
        cb_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logs.d("api--key" + getMetaValue(getActivity(), "api_key") + "   " + isChecked + "   " + PushManager.isPushEnabled(getActivity()));
                // Checking the box starts push with the api_key meta-data read by getMetaValue,
                // and unchecking it stops push.
                if (isChecked)
                    PushManager.startWork(getActivity().getApplicationContext(), 0, getMetaValue(getActivity(), "api_key"));
                else
                    PushManager.stopWork(getActivity());
                // The progress dialog and the disabled checkbox are undone only in
                // pushSwitchReceiver, once a start or cancel broadcast arrives.
                clearPd.show();
                cb_push.setClickable(false);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK is turned into a login-success broadcast to the activity's
        // receivers.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getActivity().sendBroadcast(new Intent("com.zennotec.bbs.action_login_success"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_cache:
                AlertDialog.Builder clearCacheDialog = new AlertDialog.Builder(getActivity());
                clearCacheDialog.setTitle("清理缓存");
                clearCacheDialog.setMessage("是否清理缓存");
                clearCacheDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The progress dialog shows first, then the image loader's memory
                                // and disc caches, the application data and the cache directory
                                // are cleared on the UI thread. The delayed message to
                                // dismissClearCacheDialog is sent only if delAllFile returns
                                // without throwing.
                                clearPd.show();
                                dialog.dismiss();
                                ImageLoader.getInstance().clearMemoryCache();
                                ImageLoader.getInstance().clearDiscCache();
                                DataClearManager.cleanApplicationData(getActivity());
                                try {
                                    FileUtils.delAllFile(getActivity().getCacheDir().getAbsolutePath());
                                    // A 1800 ms delay on message 1 keeps the progress dialog up
                                    // for at least 1.8 seconds before the done notice replaces it.
                                    HandlerUtils.sendMessageHandlerDelay(dismissClearCacheDialog, 1, 1800L);
                                } catch (Exception e) {
                                    Logs.e(e);
                                }
                            }
                        });
                clearCacheDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                clearCacheDialog.create().show();
                break;
            case R.id.tv_update:
                // The HTTP request blocks, so it runs on a new thread. Only a completed check
                // posts message 1 to updateHandler. When checkVersion returns false, it has
                // already posted its own toast.
                new Thread() {
                    public void run() {
                        try {
                            if (!checkVersion()) {
                                return;
                            }
                        } catch (Exception e) {
                            // e.g. a version code that is no number: there is no answer to show
                            return;
                        }
                        Message msg_listData = new Message();
                        msg_listData.what = 1;
                        updateHandler.sendMessage(msg_listData);
                    }
                }.start();
                // The analytics event is recorded on every tap, whatever the check later returns.
                StatService.onEvent(getActivity(), "more_check_update", "用户检查版本更新");
                break;

            case R.id.tv_about_us:
                BasicUtils.sendIntent(getActivity(), AboutUsActivity.class);
                break;

            // Each app row opens the named package through its launch intent when the package is
            // installed. Otherwise it builds a DownloadeManager with a label and download address
            // and shows its download dialog.
            case R.id.ll1:
                Intent intent1 = getActivity().getPackageManager().getLaunchIntentForPackage("com.zennotec.qd");
                if (intent1 != null) {
                    startActivity(intent1);
                } else {
                    new DownloadeManager(getActivity(), "app1", "http://mob.news.example/android/qingdaonews").showDownloadDialog();
                }
                break;
            case R.id.ll2:
                Intent intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("com.qingdaonews.bus");
                if (intent2 != null) {
                    startActivity(intent2);
                } else {
                    new DownloadeManager(getActivity(), "app2", "http://mob.news.example/android/bus").showDownloadDialog();
                }
                break;
            case R.id.ll3:
                Intent intent3 = getActivity().getPackageManager().getLaunchIntentForPackage("me.chunyu.QDHealth");
                if (intent3 != null) {
                    startActivity(intent3);
                } else {
                    new DownloadeManager(getActivity(), "app3", "http://health.example/rec/partner?type=wbdh").showDownloadDialog();
                }
                break;
            case R.id.ll4:
                Intent intent4 = getActivity().getPackageManager().getLaunchIntentForPackage("com.zennotec.house");
                if (intent4 != null) {
                    startActivity(intent4);
                } else {
                    new DownloadeManager(getActivity(), "app4", "http://mob.news.example/android/house").showDownloadDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the installed versionName, or null when the package lookup fails.
     */
    private String getVersionName(Context context) {
        String version = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * These statics are written on the update worker thread and read by updateHandler on the main
     * thread. Values from the last successful reply persist across fragment instances.
     */
    public static String newVerCode = "";
    public static String newVerName = "";
    public static String newVerAlert = "";
    private static Context mContext;
    public static boolean version_update;
    public UpdateManager mUpdateManager;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and can show dialogs.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The answer may come after the screen has closed.
            if (!isAdded()) return;
            switch (msg.what) {
                case 1:
                    // When version_update is true, UpdateManager gets the name and alert joined by
                    // a fixed label; for example, name "2.1" and alert "fixes" give "2.1版本：fixes".
                    // Otherwise a plain up-to-date dialog is shown.
                    if (version_update) {
                        mUpdateManager = new UpdateManager(getActivity());
                        mUpdateManager.checkUpdateInfo(newVerName + "版本：" + newVerAlert);
                    } else {
                        AlertDialog.Builder clearCacheDialog = new AlertDialog.Builder(getActivity());
                        clearCacheDialog.setMessage("已是最新版本");
                        clearCacheDialog.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        clearCacheDialog.show();
                    }
                    break;
            }
        }
    };

    /** Returns false when the server gave no answer; its notice is posted to the main thread, as this runs on a worker. */
    public static boolean checkVersion() {
        if (getServerVerCode()) {
            int vercode = getVerCode(mContext);
            Logs.i("旧版本：" + vercode + "新版本：" + newVerCode);
            // For example, a server code "12" against an installed 11 sets version_update, while
            // 12 against 12 clears it. If getVerCode fails and returns -1, any non-negative server
            // code counts as newer. A parse failure propagates to the caller.
            if (Integer.parseInt(newVerCode) > vercode) {
                version_update = true;
            } else {
                version_update = false;
            }
            return true;
        } else {
            Logs.i("网络异常。。。");
            // Toasts must be shown from a looper thread, so this one is posted to the main looper
            // instead of running on the calling worker.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }
    }

    // Fetches the latest version info from the server; returns false on any failure
    private static boolean getServerVerCode() {
        // The device id is sent as the token alongside fixed platform and product values, and the
        // reply is parsed as JSON. Any exception, including a bad reply or a missing key, makes
        // the method return false.
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            String url = "http://8848.news.example/api/update.php";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("pf", "android"));
            params.add(new BasicNameValuePair("token", deviceId));
            params.add(new BasicNameValuePair("product", "wxqd"));
            String response = HttpUtils_Deprecated.getResponseFromPostUrl(url, "", params);
            Log.i("wq", response);
            JSONObject rootObject = new JSONObject(response);
            // The fields are assigned one after another, so a missing later key leaves newVerCode
            // updated while the name and alert keep their previous values. Using toString accepts
            // both numeric and string JSON values.
            newVerCode = rootObject.get("vercode").toString();
            newVerName = rootObject.get("vername").toString();
            newVerAlert = rootObject.get("alert").toString();
            Logs.d(newVerCode + "   " + newVerName + "   " + newVerAlert);
        } catch (Exception e) {
            Logs.e(e,"");
            return false;
        }

        return true;
    }

    /**
     * Returns the installed versionCode, or -1 if the own package cannot be found.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {

        }
        return verCode;
    }

    /**
     * This handler runs 1.8 seconds after the cache clear, so isAdded guards against building a
     * dialog after the fragment has left its activity.
     */
    Handler dismissClearCacheDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) return;
            if (clearPd.isShowing()) {
                clearPd.dismiss();
            }
            AlertDialog.Builder clearCacheDialog = new AlertDialog.Builder(getActivity());
            clearCacheDialog.setMessage("缓存清理完毕");
            clearCacheDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }

                    });
            clearCacheDialog.show();
        }

    };

    /**
     * Returns null when either argument is null, the package lookup fails, the application has no
     * meta-data or the key is absent.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (NameNotFoundException e) {

        }
        return apiKey;
    }


    /**
     * The two actions are checked separately. Whatever action arrives, the checkbox is made
     * clickable again and clearPd is dismissed if it is showing.
     */
    BroadcastReceiver pushSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SPHelper helper = new SPHelper();
            if (intent.getAction().equals("com.fss.push.cancel")) {
                PreferencesUtils.putBoolean(getActivity(), "push", "switch", false);
                Toast.makeText(context, "推送服务已关闭！", Toast.LENGTH_SHORT).show();
                // When the box currently differs from the broadcast state, this setChecked fires
                // the change listener. That listener stops or starts push again and reshows
                // clearPd with the box locked.
                cb_push.setChecked(false);
            }
            if (intent.getAction().equals("com.fss.push.start")) {
                PreferencesUtils.putBoolean(getActivity(), "push", "switch", true);
                Toast.makeText(context, "推送服务已打开！", Toast.LENGTH_SHORT).show();
                cb_push.setChecked(true);
            }
            cb_push.setClickable(true);
            if (clearPd.isShowing()) {
                clearPd.dismiss();
            }
        }
    };

    /**
     * Returns true only when the stored bind_flag equals "ok" in any letter case. A missing flag
     * defaults to the empty string and gives false.
     */
    public static boolean hasBind(Context context) {
        String flag = PreferenceManager.getDefaultSharedPreferences(context).getString("bind_flag", "");
        if ("ok".equalsIgnoreCase(flag)) {
            return true;
        }
        return false;
    }

    /**
     * onPageStart here and onPageEnd in onPause use the same page name, so the analytics library
     * can pair them into one visit.
     */
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "设置");
    }

    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "设置");
    }

}
