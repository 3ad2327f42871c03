package com.zennotec.qdwireless.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.zennotec.qdwireless.model.UserModel;

import java.util.UUID;

/**
 * The older login screen's statics.
 */
public class LoginFragment extends Fragment {

    /** This install's guest id, made on first use and kept in the preferences. */
    public static String getGuestureid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LoginFragment", Context.MODE_PRIVATE);
        String id = sp.getString("guestid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("guestid", id).apply();
        }
        return id;
    }

    public static String getToken(Context context) {
        return UserModel.sharedInstance(context).getToken();
    }

    public static String getUid(Context context) {
        return UserModel.sharedInstance(context).getUid();
    }

    public static String getUserName(Context context) {
        return UserModel.sharedInstance(context).getUserName();
    }

    public static String getFace(Context context) {
        return UserModel.sharedInstance(context).getFace();
    }

    public static String getPhone(Context context) {
        return UserModel.sharedInstance(context).getPhone();
    }

    public static void savePhone(Context context, String phone) {
        UserModel.sharedInstance(context).savePhone(phone);
    }

    public static String getMoney(Context context) {
        return UserModel.sharedInstance(context).getUserMoney();
    }

    public static void updateMoney(Context context, String money) {
        UserModel.sharedInstance(context).updateUserMoney(money);
    }

    public static void loginOut(Context context) {
        UserModel.sharedInstance(context).loginOut();
    }
}
