/*
 * Reports a finished mission to the server and tracks, per mission and per logged-in user, the day
 * of year on which it was last completed. These days are stored in preferences under the file name
 * held in tag. submitMission calls ApiClient.completeMission. On a reply that parses, it records
 * the completion through markMissionDone, refreshes the user's money when logged in, and shows a
 * toast for each positive score or money reward. isMissionDoneToday reads the same key that
 * markMissionDone writes, so both must keep building keys the same way.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONObject;

public class MissionHelper {

    /**
     * Gets the raw JSON text of the server reply, and only after every step of reply handling ran
     * without throwing.
     */
    public interface MissionCallback {
        public void onResult(Object obj);
    }

    public final static void submitMission(final Context context,
                                           final String mis_id, final MissionCallback callback) {
        ApiClient.getInstance(context).completeMission(mis_id,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body bytes are decoded with the platform default charset.
                        String rawJson = new String(responseBody);
                        try {
                            JSONObject jobj = new JSONObject(rawJson);
                            // "misname" supplies the display name used in the toasts. The id that
                            // gets marked done is read from the reply, not taken from mis_id.
                            String msg = jobj.getJSONObject("mission")
                                    .getString("misname");
                            //更新任务状态
                            String missionId = jobj.getJSONObject("mission").getString("mission");

                            //标记该任务已经成功
                            markMissionDone(context, missionId);

                            // Marking already happened before this point. If "money" is missing
                            // for a logged-in user, getString throws and the catch swallows it, so
                            // no toast or callback follows, yet the mission stays marked done.
                            if (UserModel.sharedInstance(context).isLogin()) {
                                UserModel.sharedInstance(context).updateUserMoney(jobj.getString("money"));
                            }

                            // Each reward stays 0 when the reply lacks its key, and a toast
                            // appears only for a positive value. For example, addscores 5 with no
                            // addmoney shows just the scores toast.
                            int scores = 0, money = 0;
                            if (jobj.has("addscores")) {
                                scores = jobj.getInt("addscores");
                            }
                            if (jobj.has("addmoney")) {
                                money = jobj.getInt("addmoney");
                            }
                            if (scores > 0) {
                                // Here the context must be an Activity. Any other Context throws
                                // ClassCastException, which the catch below swallows, so the
                                // callback is skipped too.
                                CustomToast.showIconToast((Activity) context,
                                        R.drawable.icon_scores, " 完成" + msg + "成长值 +" + scores);
                            }
                            if (money > 0) {
                                CustomToast.showIconToast((Activity) context,
                                        R.drawable.icon_money, " 完成" + msg + "金币 +" + money);
                            }
                            if (callback != null) {
                                callback.onResult(rawJson);
                            }
                        } catch (Exception e) {
                            // A parse or missing-key error ends handling quietly, and the callback
                            // is not called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                    }
                });


    }



    /**
     * Preferences file name shared by isMissionDoneToday and markMissionDone. Changing it makes
     * every earlier completion day unreadable.
     */
    public static final String tag = "l4.r";

    /**
     * 是否已经提交成功了
     *
     * @param context
     * @param missionId
     * @return
     */
    public final static boolean isMissionDoneToday(final Context context, final String missionId) {
        // Key example: mission "mis_33" with uid "1001" gives "mis_33_1001". With a null or empty
        // uid the key is just "mis_33", so guest completions are kept apart from each user's.
        String uid = UserModel.sharedInstance(context).getUid();
        String key = missionId;
        if (uid != null && !uid.isEmpty()) {
            key = missionId + "_" + uid;
        }
        int lastDoneDay = PrefsUtil.getInt2(context, tag, key);

        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // The listed ids are daily: they count as done only if the stored day equals today's day
        // of year, so stored 120 with today 121 gives false. Every other id is one-time, and any
        // stored day above 0 counts as done from then on.
        switch (missionId) {
            case "mis_33":
            case "mis_35":
            case "mis_36":
            case "mis_34":
            case "mis_37":
            case "mis_26":
            case "mis_40":
                //这类任务只能是每天完成一次
                if (dayOfYear == lastDoneDay) {
                    return true;
                } else {
                    return false;
                }
            default:
                // Calendar.DAY_OF_YEAR starts at 1, so a key written by markMissionDone always
                // holds at least 1 and passes this check.
                if (lastDoneDay > 0) {
                    return true;
                }
                return false;
        }
    }

    /**
     * 记录该任务已经提交完成
     *
     * @param context
     * @param missionId
     */
    public final static void markMissionDone(Context context, String missionId) {
        String uid = UserModel.sharedInstance(context).getUid();
        String key = missionId;
        if (uid != null && !uid.isEmpty()) {
            key = missionId + "_" + uid;
        }

        // Stores today's day of year (1 to 366) in the device's default time zone, overwriting any
        // earlier day kept under the same key.
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        PrefsUtil.putInt2(context, tag, key, dayOfYear);
    }
}
