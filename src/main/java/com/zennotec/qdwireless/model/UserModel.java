/*
 * Keeps the signed-in user's profile, login state and server cookies in app preferences, read and
 * written through PrefsUtil. Profile values live in one preference group named by TAG, and cookies
 * live in other groups, three of which loginOut wipes; getDaodaoMoney reads from yet another
 * group. sharedInstance keeps one instance, built with the first Context passed, and every
 * accessor uses that context. saveUserInfo fills the profile from a login JSON reply, isLogin
 * treats a non-empty token as logged in, and loginOut clears the profile and the cookie groups.
 */
package com.zennotec.qdwireless.model;

import android.content.Context;
import android.text.TextUtils;

import app.util.PrefsUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户信息管理
 */
public class UserModel extends BaseModel {

    private Context ctx;
    private static UserModel userModel;
    /**
     * Names of preference groups that hold cookies; loginOut wipes each of them as a whole.
     */
    private String COOKIES_PROFILE = "login_cookie_v40";
    private String COOKIES_SHEBAO = "shebao_cookie";
    private String COOKIES_GJJ = "gjj_cookie";
    /**
     * Also names the preference group for the profile values, so getValueByKey and saveValue read
     * and write under it.
     */
    private String TAG = "UserModel";

    /**
     * Once the instance exists, later calls ignore their Context argument and return the first
     * instance.
     */
    public static UserModel sharedInstance(Context context) {
        if (userModel != null) {
            return userModel;
        } else {
            userModel = new UserModel(context);
            return userModel;
        }
    }

    public void updateUserName(String userName) {
        saveValue(ctx, "username", userName);
    }

    /**
     * An empty or missing uid becomes "", so callers never get null here; getPhone, getFace and
     * getToken skip this step and pass the stored value through as is.
     */
    public String getUid() {
        String uid = getValueByKey(ctx, "uid");
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        return uid;
    }

    public String getUserName() {
        String user = getValueByKey(ctx, "username");
        user = TextUtils.isEmpty(user) ? "" : user;
        return user;
    }

    public String getPhone() {
        return getValueByKey(ctx, "phone");
    }

    public String getFace() {
        String face = getValueByKey(ctx, "face");
        return face;
    }

    public String getToken() {
        String token = getValueByKey(ctx, "token");
        return token;
    }

    public String getDescription() {
        String des = getValueByKey(ctx, "motto");
        return TextUtils.isEmpty(des) ? "" : des;
    }

    public void updateDescription(String des) {
        saveValue(ctx, "motto", des);
    }

    /**
     * 更新用户头像
     */
    public void updateFace(String face) {
        PrefsUtil.putString2(ctx, TAG, "face", face);
    }

    /**
     * Reads from the "qiandao_money" group, not the profile group, so loginOut does not clear this
     * value.
     */
    public String getDaodaoMoney() {
        String money = PrefsUtil.getString2(ctx, "qiandao_money", "money");
        return money;
    }

    public String getUserMoney() {
        String money = PrefsUtil.getString2(ctx, TAG, "user_money");
        return money;
    }

    /**
     * Stored under "user_money", a different key from the "money" key that saveUserInfo copies
     * from the reply.
     */
    public void updateUserMoney(String user_money) {
        PrefsUtil.putString2(ctx, TAG, "user_money", user_money);
    }

    public UserModel(Context ctx) {
        this.ctx = ctx;
    }

    public void saveToken(String token) {
        saveValue(ctx, "token", token);
    }

    /**
     * Copies every top-level key of the reply into the profile group as a string through
     * getString.
     */
    public void saveUserInfo(JSONObject jsonObject) {
        try {
            // 保存基本信息
            saveToken(jsonObject.getString("token"));
            // This pass writes every key again, token included; a key absent from the reply keeps
            // whatever an earlier login stored.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                saveValue(ctx, key, value);
            }
            // Runs after the loop, so a missing "money" or "face" throws here after the other keys
            // are already saved.
            updateUserMoney(jsonObject.getString("money"));
            // 初始化当前账号的头像
            updateFace(jsonObject.getString("face"));
        } catch (Exception e) {
            // Failures go to the analytics error report and are not rethrown, so callers cannot
            // tell that a save was partial.
            MobclickAgent.reportError(ctx, e);
        }

    }

    public void saveUserJson(JSONObject jsonObject) {
        saveValue(ctx, "user_info", jsonObject.toString());
    }

    public String getUserJson() {
        String userInfo = getValueByKey(ctx, "user_info");
        return TextUtils.isEmpty(userInfo) ? "" : userInfo;
    }

    public void confirmPolicy(boolean agree) {
        PrefsUtil.putBoolean2(ctx, TAG, "confirm_policy", agree);
    }

    public boolean isConfirmPolicy() {
        boolean agree = PrefsUtil.getBooleanOr(ctx, TAG, "confirm_policy", false);
        return agree;
    }

    /**
     * 判断当前是否已经登录
     */
    public boolean isLogin() {
        // Only the token decides login state; uid and username are not checked.
        return !TextUtils.isEmpty(getToken());
    }

    public void savePhone(String phone) {
        // Empty input is ignored so a blank value cannot overwrite a stored phone.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        PrefsUtil.putString2(ctx, TAG, "phone", phone);
    }

    // 登出
    public void loginOut() {
        // 清除已保存的用户数据和cookie
        PrefsUtil.clearPrefs(ctx, TAG);
        PrefsUtil.clearPrefs(ctx, COOKIES_PROFILE);
        PrefsUtil.clearPrefs(ctx, COOKIES_SHEBAO);
        PrefsUtil.clearPrefs(ctx, COOKIES_GJJ);
        // Must come after the profile group is cleared, since that group holds user_money and
        // would wipe the "0"; after logout getUserMoney returns "0" rather than nothing.
        updateUserMoney("0");
    }

    private String getValueByKey(Context ctx, String key) {
        String value = PrefsUtil.getString2(ctx, TAG, key);
        return value;
    }

    private void saveValue(Context ctx, String key, String value) {
        PrefsUtil.putString2(ctx, TAG, key, value);
    }

    /**
     * Returns every entry of the login cookie group, keyed by the header hashes that
     * saveClubServerLoginCookie writes.
     */
    public Map<String, ?> getLoginCookies() {
        return PrefsUtil.getAllPrefs(ctx, COOKIES_PROFILE);
    }

    /**
     * 获取cookie
     */
    public Map<String, ?> getLoginCookies(String cookies_key) {
        return PrefsUtil.getAllPrefs(ctx, cookies_key);
    }

    /**
     * 保存登录商会cookie
     */
    public void saveClubServerLoginCookie(Header[] headers) {

        // A null or empty header array leaves the stored cookies untouched.
        if (headers == null || headers.length == 0) return;
        Header header = null;
        String data = "";
        for (int i = 0; i < headers.length; i++) {
            header = headers[i];
            // For an Apache header the text is name and value, for example "Set-Cookie: a=1;
            // Path=/", and only lines with that prefix are kept.
            data = header.toString();
            if (data != null) {
                // The key is the hash of the whole header text, so the same header seen again
                // overwrites its entry, while a changed value is stored as a new entry beside the
                // old one.
                if (data.startsWith("Set-Cookie:"))
                    PrefsUtil.putString2(ctx, COOKIES_PROFILE, String.valueOf(data.hashCode()), data);
            }
        }
    }

    /**
     * 保存登录资讯cookie
     */
    public void saveNewsServerLoginCookie(Header[] headers) {
        // News logins share the club server's cookie group, so loginOut and getLoginCookies()
        // cover both.
        saveClubServerLoginCookie(headers);
    }
}
