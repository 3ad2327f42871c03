/*
 * Opens the screen for a service entry, chosen by its title. Entries titled 违章, 违章办理 or 驾照查询 open
 * CustomerWebAct on a web page whose URL carries an app id, an MD5 token and a URL-encoded
 * signature. Other entries open through DataEntity.launch, or through an explicit Intent built
 * from the ContentValues "class" key. The Context overload handles only 违章, with a URL that has no
 * sign parameter.
 */
package com.zennotec.qdwireless.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.SmartApplication;
import com.zennotec.qdwireless.entity.DataEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LaunchDelegate {
	/**
	 * Titles of entries that allow sharing.
	 */
	public static final String[] ShowShareModels =  new String[] { 
				"单行线",
				"免费停车", "高速路况", "航班起降", "招生划片", "校园厨房",
				"社保", "公积金", "常用电话", "微青岛",
				"发布会", "热帖",
				"潮汐",
				"地税服务",
				"图书馆",
				"市政公告", "青岛档案", "政务办事"
	};
	/**
	 * Returns a new empty ContentValues for every title; it is passed as launch parameters and as
	 * the "data" extra.
	 */
	protected static final ContentValues getLaunchParams(String title) {
		ContentValues data = new ContentValues();
		
		return data;
	}

	public static final void launchMode(Fragment ctx, DataEntity data, int requestCode) {
		// Title must be non-null, because a switch on a null String throws NullPointerException.
		switch (data.getTitle()) {
		case "违章":
			launchWZ(ctx,data);
			break;
		case "违章办理":
			launchWZ(ctx,data);
			break;
		case "驾照查询":
			launchWZ(ctx, data);
			break;
		default:
			data.launch(ctx, requestCode, getLaunchParams(data.getTitle()));
			break;
		}
		
	}
	
	public static final void launchMode(Fragment ctx, ContentValues contentValues) {
		switch (contentValues.getAsString("title")) {
		case "违章":
			launchWZ(ctx,contentValues);
			break;
		case "违章办理":
			launchWZ(ctx,contentValues);
			break;
		case "驾照查询":
			launchWZ(ctx, contentValues);
			break;
		default:
			try {
				Intent intent = new Intent();
				// The "class" value must be a fully qualified activity name inside this app's
				// package; a missing or wrong class throws and is caught below, so nothing opens.
				ComponentName componentName = new ComponentName(ctx
						.getActivity().getPackageName(),contentValues.getAsString("class"));
				intent.setComponent(componentName);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				// addFlags keeps the flag set on the line above, so both
				// flags stay set.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Extras use the same keys as launchWZ, with the URL under "dataUri" and the icon
				// under "image".
				intent.putExtra("actionBarTitle", contentValues.getAsString("title"));
				intent.putExtra("dataUri", contentValues.getAsString("url"));
				intent.putExtra("icon", contentValues.getAsString("image"));
				intent.putExtra("data", getLaunchParams(contentValues.getAsString("title")));
				if (ctx instanceof Fragment) {
					ctx.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	
	}
	
	private static void launchWZ(Fragment ctx,DataEntity data){
		String daoDaoParams = SmartApplication.getDaodaoNum(ctx.getActivity());
		// For an app id of "123", the token is the MD5 of "123_" followed by SCRATE_KEY.
		String md5 = EncryptionUtil.Md5(daoDaoParams + "_" + Constants.SCRATE_KEY);
		Intent weizhangIntent = new Intent(ctx.getActivity(), CustomerWebAct.class);
		weizhangIntent.putExtra("actionBarTitle", data.getTitle());
		weizhangIntent.putExtra("icon", data.getIconName());
		String toUrl = "";
		// 违章 and 违章办理 share one URL; any other title leaves toUrl empty, but only those three
		// titles reach this method.
		switch (data.getTitle()) {
		case "违章":
			toUrl = "http://api.citynews.example/wzcx/webapp.php";
			break;
		case "驾照查询":
			toUrl = "http://h5.taobangban.com/tools/driverinfov2";
			break;
		case "违章办理":
			toUrl = "http://api.citynews.example/wzcx/webapp.php";
			break;
		}
		try {
			// The signed text is the app id, a dot, and the token, such as "123." plus the MD5,
			// signed with the key from ZhqdJni.getPKString.
			weizhangIntent.putExtra("dataUri", toUrl + "?f="
					+ "zhqd" + "&app_id="
					+ daoDaoParams + "&token=" + md5 + "&sign="
					+ URLEncoder.encode(SignUtils.sign(daoDaoParams + "." + md5, ZhqdJni.getPKString()), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ctx.startActivity(weizhangIntent);
		
	}
	/**
	 * Same as the DataEntity overload, but the title and icon come from the "title" and "image"
	 * keys.
	 */
	private static void launchWZ(Fragment ctx,ContentValues contentValues){
		String daoDaoParams = SmartApplication.getDaodaoNum(ctx.getActivity());
		String md5 = EncryptionUtil.Md5(daoDaoParams + "_" + Constants.SCRATE_KEY);
		Intent weizhangIntent = new Intent(ctx.getActivity(), CustomerWebAct.class);
		weizhangIntent.putExtra("actionBarTitle", contentValues.getAsString("title"));
		weizhangIntent.putExtra("icon", contentValues.getAsString("image"));
		String toUrl = "";
		switch (contentValues.getAsString("title")) {
		case "违章":
			toUrl = "http://api.citynews.example/wzcx/webapp.php";
			break;
		case "驾照查询":
			toUrl = "http://h5.taobangban.com/tools/driverinfov2";
			break;
		case "违章办理":
			toUrl = "http://api.citynews.example/wzcx/webapp.php";
			break;
		}
		try {
			weizhangIntent.putExtra("dataUri", toUrl + "?f="
					+ "zhqd" + "&app_id="
					+ daoDaoParams + "&token=" + md5 + "&sign="
					+ URLEncoder.encode(SignUtils.sign(daoDaoParams + "." + md5, ZhqdJni.getPKString()), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ctx.startActivity(weizhangIntent);
		
	}
	public static final void launchMode(Context ctx, DataEntity data, int requestCode) {
		// From a plain Context only 违章 opens the web page; 违章办理 and 驾照查询 go to DataEntity.launch.
		switch (data.getTitle()){
		case "违章":
			String daoDaoParams = SmartApplication.getDaodaoNum(ctx);
			String md5 = EncryptionUtil.Md5(daoDaoParams + "_" + Constants.SCRATE_KEY);
			Intent weizhangIntent = new Intent(ctx, CustomerWebAct.class);
			weizhangIntent.putExtra("actionBarTitle", "违章");
			weizhangIntent.putExtra("dataUri", "http://h5.taobangban.com/car/index"
					+ "?f=" + "zhqd"
					+ "&app_id=" + daoDaoParams
					+ "&token=" + md5);
			ctx.startActivity(weizhangIntent);
			break;
		default:
			data.launch(ctx, requestCode, getLaunchParams(data.getTitle()));
			break;
		}
	}
}
