/*
 * Checks a server for a newer build and, if one exists, posts a notification that starts a
 * download. The Builder copies a context, an optional listener and an optional URL into the
 * checker. check() sends an asynchronous GET; the success handler passes the body to handleResult,
 * which compares the reported vercode with the installed versionCode, tells the Listener, and
 * calls showUpdateNotify for a newer build. Network and parsing failures reach Listener.onError
 * when a listener is set.
 */
package com.zennotec.qdwireless.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.service.DownloadService;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdateChecker {
	public Context mContext;
	public Listener mListener;
	public String mUrl;

	/**
	 * Reached only through Builder.create.
	 */
	private UpdateChecker(Builder builder) {
		mListener = builder.mListener;
		mUrl = builder.mUrl;
		mContext = builder.mContext;
	}
	
	public static class Builder {
		/**
		 * The context is required; the listener and URL are optional.
		 */
		public Builder(Context context) {
			mContext = context;
		}

		public Context mContext;
		public Listener mListener;
		public String mUrl;

		public Builder setListener(Listener listener) {
			mListener = listener;
			return this;
		}

		public Builder setUrl(String url) {
			mUrl = url;
			return this;
		}

		public UpdateChecker create() {
			return new UpdateChecker(this);
		}
	}

	public void check() {
		RequestParams params = new RequestParams();
		params.add("pf", "android");
		params.add("token", "UPDATE_TOKEN_PLACEHOLDER");
		params.add("product", "wxqd");

		// A null mUrl falls back to the default endpoint; the body is decoded with the platform
		// charset.
		SampleHttpClient.get(mUrl != null ? mUrl : "http://city-portal.example/api/update.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ret = new String(responseBody);
				handleResult(ret);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (mListener != null) {
					// Passes the throwable's text, or the status code when there is no throwable.
					mListener.onError(error != null ? error.toString() : String.valueOf(statusCode));
				}
			}
		});
	}

	/**
	 * @param result
	 *            更新接口返回的 JSON，包含 vercode、vername、url 等字段
	 */
	private void handleResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			
			// A missing or non-numeric "vercode" throws and ends up in onError.
			int newVersion = json.getInt("vercode");

			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			
			int curVersion = packageInfo.versionCode;
			
			// Equal or older builds report false and post no notification.
			if (newVersion > curVersion) {
				if (mListener != null) {
					// onFinish runs before the notification is built, so a missing "vername" or
					// "url" then also triggers onError.
					mListener.onFinish(JSONParser.convertJsonToContentValue(json), true);
				}
				showUpdateNotify("智慧青岛可更新到" + json.getString("vername"), json.getString("url"));
			} else {
				if (mListener != null) {
					mListener.onFinish(JSONParser.convertJsonToContentValue(json), false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onError(e.toString());
			}
		}
	}
	
	private void showUpdateNotify(String tips,String url) {
		Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setSmallIcon(R.drawable.stat_sys_download_anim0)
				.setLargeIcon(btm).setContentTitle(tips).setContentText("点击升级新版本！");

		Intent resultIntent = new Intent(mContext, DownloadService.class);
		resultIntent
				.setAction("com.zennotec.qdwireless.service.action.FOO");
		// The download URL and title go to DownloadService under these extra keys.
		resultIntent.putExtra("com.zennotec.qdwireless.service.extra.PARAM2", url);
		resultIntent.putExtra("com.zennotec.title",tips);
		resultIntent.putExtra("con.qdnew.icon", btm);
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);
		Notification info = mBuilder.build();
		info.flags = Notification.FLAG_AUTO_CANCEL;
		// The id comes from the URL's hash, so checking again with the same URL replaces the
		// earlier notification.
		mNotificationManager.notify(url.hashCode(), info);
	}

	/**
	 * onFinish gets every field of the response; isUpdate is true only when vercode is above the
	 * installed versionCode.
	 */
	public interface Listener {
		void onFinish(ContentValues cv, boolean isUpdate);

		void onError(String errMsg);
	}
}
