/*
 * Reports mission completions to the server and remembers, per user, the day each mission was last
 * completed. doMission sends the mission id through ApiClient. On a successful response it records
 * the completion, refreshes the user's money when logged in, shows reward toasts and finally calls
 * the optional callback. isMissionCompleted reads the stored day back and treats the daily
 * missions listed in its switch as done only on the same day of the year.
 */
package com.zennotec.qdwireless.util;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;
import com.wq.wq_lib.SPHelper;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 执行任务类
 */
public class MissionHelper {

    public static final String TAG = MissionHelper.class.getName();

    public static final String MISSION_LU_KUANG = "mis_19";
    public static final String MISSION_SMS = "mis_20";
    public static final String MISSION_FORUM_STAR = "mis_26";
    public static final String MISSION_GUAHAO = "mis_28";
    public static final String MISSION_FORUM_POST = "mis_36";
    public static final String MISSION_FORUM_COMMENT = "mis_37";
    public static final String MISSION_COMMENT_NEWS = "mis_35";
    public static final String MISSION_SIGN = "mis_33";
    public static final String MISSION_SHARE_NEWS = "mis_34";
    public static final String MISSION_COMPLETE = "mis_40";
    public static final String MISSION_FIRST_LOGIN = "mis_41";
    public static final String MISSION_OPEN = "mis_40";

    /**
     * The context is cast to Activity only when a toast is shown. A non-Activity context then
     * throws inside the try, which is caught, so the callback is skipped.
     */
    public static final void doMission(final Context context, String mis, final IMissionCallback callback) {
        app.util.ApiClient.getInstance(context).completeMission(mis, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String obj = new String(responseBody);
                try {
                    JSONObject res = new JSONObject(obj);

                    // A response without mission.misname or mission.mission throws here and is
                    // caught, so nothing is saved and the callback never runs. The id saved is the
                    // one returned in mission.mission, not the mis argument.
                    String missionName = res.getJSONObject("mission").getString("misname");
                    //保存状态
                    saveMissionStatues(context, res.getJSONObject("mission").getString("mission"));

                    if (UserModel.sharedInstance(context).isLogin())
                        UserModel.sharedInstance(context).updateUserMoney(res.getString("money"));

                    // addscores and addmoney are optional and default to 0. A toast appears only
                    // for a positive amount.
                    int cents = res.has("addscores") ? res.getInt("addscores") : 0;
                    int money = res.has("addmoney") ? res.getInt("addmoney") : 0;
                    if (cents > 0)
                        ToastUtils.showCustomView((Activity) context, R.mipmap.icon_task_point, " 完成" + missionName + "成长值 +" + cents);
                    if (money > 0)
                        ToastUtils.showCustomView((Activity) context, R.mipmap.jinbi2, " 完成" + missionName + "金币 +" + money);

                    if (callback != null)
                        callback.callback(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Failures are ignored: no toast is shown, no state is saved and no callback is made.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    public static final void saveMissionStatues(Context context, String mis) {
        String uid = UserModel.sharedInstance(context).getUid();
        // The key is the mission id, suffixed with the uid when one exists, e.g. mis_33 with uid
        // 42 gives mis_33_42. isMissionCompleted builds the same key, so the two must stay in
        // step.
        String key = (uid == null || uid.isEmpty()) ? mis : mis + "_" + uid;
        // Stores the day of the year (1 to 366) rather than a flag, which lets the daily checks
        // compare it against today.
        SPHelper.saveSpValue(context, TAG, key, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static final boolean isMissionCompleted(Context context, String mis) {
        String uid = UserModel.sharedInstance(context).getUid();
        String key = (uid == null || uid.isEmpty()) ? mis : mis + "_" + uid;

        int savedConpletedValue = SPHelper.getSpIntValue(context, TAG, key);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // 每日任务只在当天算完成，其余任务完成过一次即可
        switch (mis) {
            case MISSION_COMPLETE:
                return today == savedConpletedValue;
            case MISSION_COMMENT_NEWS:
                return today == savedConpletedValue;
            case MISSION_FORUM_COMMENT:
                return today == savedConpletedValue;
            case MISSION_FORUM_POST:
                return today == savedConpletedValue;
            case MISSION_FORUM_STAR:
                return today == savedConpletedValue;
            case MISSION_SIGN:
                return today == savedConpletedValue;
            case MISSION_SHARE_NEWS:
                return today == savedConpletedValue;
            default:
                // Any other mission counts as done once a positive day has been stored for it.
                return savedConpletedValue > 0;
        }
    }


    public interface IMissionCallback {
        void callback(Object obj);
    }
}
