/*
 * Collects static helpers used across the app: opening web or in-app screens from links, adding
 * device and signature query parameters to request URLs, launcher shortcuts, progress dialogs,
 * image conversion and saving, and soft keyboard checks. A link starting with "zhqd" goes from
 * startWebAct to parseZhqdUrl, which rewrites the scheme to http so java.net.URL can read the
 * host, and then picks an activity by that host; the plots host goes on through parseUrl and
 * startPlots. buildUrl combines doSignature, whose result is kept in the static appSignTag after
 * the first success, with getSignature, which stores each result in signMap keyed by its api
 * string. These static fields are shared by every caller.
 */
package com.zennotec.qdwireless.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.ChaoXiActivity;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.EducationActivity;
import com.zennotec.qdwireless.common.HouseActivity;
import com.zennotec.qdwireless.LuKuangActivity;
import com.zennotec.qdwireless.common.MedicalActivity;
import com.zennotec.qdwireless.NewsActivity;
import com.zennotec.qdwireless.common.PMActivity;
import com.zennotec.qdwireless.common.PlotsActivity;
import com.zennotec.qdwireless.common.SplashActivity;
import com.zennotec.qdwireless.WeiZhangActivity;
import com.zennotec.qdwireless.main.CustomWebActivity;
import com.zennotec.qdwireless.MeActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.registration.RegistrationActivity;
import com.zennotec.qdwireless.view.LinearGradientFontSpan;
import app.util.ToastUtil;
import com.zennotec.zhqdjni_lib.ZhqdJni;
import com.umeng.analytics.MobclickAgent;
import com.wq.wq_lib.SPHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * All members are static, so callers use them without creating an instance.
 */
public class ToolsUtil {

	/**
	 * Also used as the SharedPreferences file name in getValueByKey.
	 */
	public static String TAG = "ToolsUtils";

	/**
	 * Device signature built by doSignature on its first success and returned unchanged
	 * afterwards, so its zhtime stays at the moment of that first call.
	 */
	public static ContentValues appSignTag;

	/**
	 * Holds the latest signature from getSignature for each api string; a later call for the same
	 * api replaces the entry.
	 */
	public static HashMap<String, ContentValues> signMap = new HashMap<String, ContentValues>();

	public static boolean checkNetStatus() {
		return false;

	}

	public static void detailError(int errorCode,Activity context ,String url) {
	}

	/**
	 * Passes the url unchanged under "url", with none of the zhqd routing that startWebAct does.
	 */
	public static void startForumWeb(Context context , String url) {
		Intent intent = new Intent();
		intent.setClass(context, CustomWebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void startWebAct(Context context, String url,
                                   boolean notShowShare, boolean showShoucang, String title) {
		if (url.startsWith("zhqd")) {
			parseZhqdUrl(url, context);
			return;
		}

		// The url goes to the web activity as given; no buildUrl parameters are added here.
		Intent intent = new Intent(context, CustomerWebAct.class);
		intent.putExtra("dataUri", url);
		intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", notShowShare);
		intent.putExtra("SHOW_SHOUCANG_ACTION_BUTTON", showShoucang);
		intent.putExtra("actionBarTitle", title);
		context.startActivity(intent);
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 10.2dp give
		// 15.3 + 0.5 = 15.8, which becomes 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static void addShortcut(Context context) {
		// Legacy launcher broadcast that asks for a home-screen shortcut with the app name and
		// icon, which opens SplashActivity.
		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		ApplicationInfo applicationInfo = context.getApplicationInfo();

		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.app_name));
		// Asks the launcher to add the shortcut even if one with the same name exists.
		addShortcutIntent.putExtra("duplicate", true);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				context, SplashActivity.class));

		Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
				applicationInfo.icon);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(addShortcutIntent);

		// Records the request in "ShotCutConf" whether or not the launcher honoured the broadcast.
		SPHelper.saveSpValue(context, "ShotCutConf", "shotcout", true);
	}

	public static ProgressDialog showPd(Context context) {
		// The caller owns the returned dialog and should pass it to hidePd.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.loading));
		pd.show();
		return pd;
	}

	public static void hidePd(ProgressDialog pd) {
		// Accepts null and dialogs that are already dismissed.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public static ContentValues getSignature(Context ctx, String api) {

		try {
			String token = UserModel.sharedInstance(ctx).getToken();
			// With no logged-in token there is no signature, and buildUrl then leaves out
			// timestamp and signature.
			if (token == null || token.isEmpty()) {
				return null;
			}

			// Whole seconds since the epoch, for example 12345678 ms becomes "12345".
			String curTime = String.valueOf(System.currentTimeMillis() / 1000);
			RandomUtils.getRandomLetters(10);

			// Passes the api string, the "token=" pair and the second-based time to
			// DesUtil.desEncrypt; the bytes then become a String using the platform default
			// charset.
			byte[] result = app.util.DesUtil.desEncrypt(api, "token=" + token, curTime);

			String sign = new String(result);
			ContentValues contentValues = new ContentValues();
			contentValues.put("sign", sign);
			contentValues.put("sign_time", curTime);

			signMap.put(api, contentValues);

			return contentValues;
		} catch (Exception e) {
			// Any failure gives null, the same as a missing token.
			return null;
		}

	}

	public static ContentValues doSignature(Context context) {
		// Once built, the same values are reused for the life of the process.
		if (appSignTag != null) {
			return appSignTag;
		}

		try {
			String imei = SystemUtils.getIMEI(context);
			appSignTag = new ContentValues();
			String apiKey = ZhqdJni.getApiSignKey();
			String zhtime = String.valueOf(System.currentTimeMillis() / 1000);

			// Hashed input such as "zhtime=12345&zhimei=<imei>&key=<apiKey>"; only zhtime, zhimei
			// and the MD5 digest are stored, and the key itself is not.
			String unEncrypt = "zhtime=" + zhtime + "&zhimei=" + imei + "&key="
					+ apiKey;

			String zhsign = EncryptionUtil.Md5(unEncrypt);

			appSignTag.put("zhtime", zhtime);
			appSignTag.put("zhimei", imei);
			appSignTag.put("zhsign", zhsign);

			return appSignTag;

		} catch (Exception e) {
			// On failure, null is returned and buildUrl omits the device signature fields.
			return null;
		}
	}

	/**
	 * Appends channel, brand, network type, OS and app version, then the device signature and, if
	 * needToken is set and a token exists, a token signature, to the url's query string.
	 */
	public static String buildUrl(String url, Context context, boolean needToken) {
		String phoneBrand = SystemUtils.getDeviceBrand();
		String connectionType = app.util.NetworkUtil2.getNetworkType(context);
		String sysVer = SystemUtils.getSystemVersion();

		// "fail" is what goes out as zhappver when the package lookup throws.
		String appVer = "fail";
		try {
			appVer = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {

		}

		ContentValues params = ToolsUtil.doSignature(context);
		// These values are added without URL-encoding; only the signature below is encoded.
		String temp = "zhchannel=android&zhbr=" + phoneBrand + "&zhct="
				+ connectionType + "&zhsysver=" + sysVer + "&zhappver=" + appVer;

		if (params != null) {
			temp += "&zhtime=" + params.getAsString("zhtime") + "&zhimei="
					+ params.getAsString("zhimei") + "&zhsign="
					+ params.getAsString("zhsign");
		}

		if (needToken) {
			// Uses the JNI sign key as the api argument, so the signMap entry is stored under that
			// key.
			ContentValues sign = getSignature(context,
					ZhqdJni.getApiSignKey() );
			if (sign != null) {
				temp += "&timestamp=" + sign.getAsString("sign_time");
				temp += "&signature="
						+ URLEncoder.encode(sign.getAsString("sign"));
			}
		}

		// Picks the joiner by whether a query already exists: "/p?a=1" becomes
		// "/p?a=1&zhchannel=android&…", and "/p" becomes "/p?zhchannel=android&…".
		if (url.contains("?")) {
			url += "&" + temp;
		} else {
			url += "?" + temp;
		}
		return url;
	}

	/**
	 * 以 UTF-8 进行 URL 编码
	 */
	public static String GbkToUtf(String str) {
		String returnString = "";
		try {
			// URL-encoding gives only ASCII characters and %XX escapes, which read the same in GBK
			// and UTF-8, so the byte round trip below keeps the encoded text: "a b" returns "a+b".
			// Returns "" if a charset is unsupported.
			String temp = URLEncoder.encode(str.toString(), "UTF-8");
			returnString = new String(temp.getBytes("gbk"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return returnString;
	}

	public static String UtftoGbk(String str) {
		String returnString = "";
		try {
			// Same as GbkToUtf, but the percent escapes encode GBK bytes.
			String temp = URLEncoder.encode(str.toString(), "GBK");
			returnString = new String(temp.getBytes("Utf-8"), "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return returnString;
	}

	public static String getToken(Context context) {
		return getValueByKey(context, "token");
	}

	public static String getValueByKey(Context context, String key) {
		return SPHelper.getSpStringValue(context, TAG, key);
	}

	public static void parseZhqdUrl(String url, Context context) {
		if (url.startsWith("zhqd://")) {
			UserActionUtils.getInstance(context).addCache(url);
			url = "http" + url.substring("zhqd".length());
		} else if (url.startsWith("http")) {
			// Plain http or https links open the web activity with sharing hidden and no title;
			// anything else is ignored.
			startWebAct(context, url, true, false, "");
			return;
		} else {
			return;
		}

		try {
			URL uri = new URL(url);

			// Hosts not listed below fall through and start nothing.
			switch (uri.getHost()) {
				case "news":// 进入新闻
					Intent intent = new Intent();
					intent.setClass(context, NewsActivity.class);
					context.startActivity(intent);
					break;
				case "gqlk":// 路况查询
					intent = new Intent();
					intent.setClass(context, LuKuangActivity.class);
					context.startActivity(intent);
					break;
				case "bus":// 查询公交

					startWebAct(context, "http://city-portal.example/zhqd/bus/",
							false, false, "公交查询");
					break;
				case "usercenter":// 用户中心
					context.startActivity(new Intent(context, MeActivity.class));
					break;
				case "guahao":// 挂号
					context.startActivity(new Intent(context,
							RegistrationActivity.class));
					break;
				case "chaoxi":// 潮汐预报
					context.startActivity(new Intent(context,
							ChaoXiActivity.class));
					break;
				case "pm":// 进入pm2.5

					context.startActivity(new Intent(context, PMActivity.class));
					break;
				case "weather":

					// Weather opens the same screen as pm.
					context.startActivity(new Intent(context,
							PMActivity.class));
					break;
				case "wzcx_native":
					context.startActivity(new Intent(context,
							WeiZhangActivity.class));
					break;
				case "medical":

					context.startActivity(new Intent(context,
							MedicalActivity.class));
					break;
				case "education":
					context.startActivity(new Intent(context,
							EducationActivity.class));
					break;
				case "house":
					context.startActivity(new Intent(context,
							HouseActivity.class));
					break;
				case "plots":

					// Parses the rewritten http URL; the value of the "json" parameter is Base64
					// text that is decoded by startPlots.
					Map<String, String> params = ToolsUtil.parseUrl(url);
					if (params.containsKey("json")) {
						startPlots(context, params.get("json"));
					} else {
						context.startActivity(new Intent(context, PlotsActivity.class));
					}
					break;
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL, is sent to analytics and the user sees
			// nothing.
			MobclickAgent.reportError(context, e);
		}

	}

	public static void startPlots(Context context, String json) {
		try {
			JSONObject	 jsonObject = null;
			// Expects Base64 of a JSON object; each of the five keys that is missing becomes "" in
			// the extras.
			String str = new String(app.util.Base642.decode(json));

			jsonObject = new JSONObject(str);

			String search = jsonObject.has("search") ? jsonObject.getString("search"):"";
			String area = jsonObject.has("area") ? jsonObject.getString("area") : "";
			String price = jsonObject.has("price") ? jsonObject.getString("price") :"";
			String type = jsonObject.has("type") ?jsonObject.getString("type") : "";
			String sort = jsonObject.has("sort") ?jsonObject.getString("sort") : "";


			Intent intent = new Intent(context, PlotsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("search", search);
			bundle.putString("area", area);
			bundle.putString("price", price);
			bundle.putString("type", type);
			bundle.putString("sort", sort);
			intent.putExtras(bundle);
			context.startActivity(intent);

		} catch (Exception e) {
			MobclickAgent.reportError(context, e);
			// Bad Base64 or bad JSON shows a failure toast instead of opening the screen.
			ToastUtil.show(context, "调用失败");
		}
	}

	public static Map<String, String> parseUrl(String urlstr) {

		try {
			URL url = new URL(urlstr);
			String query = url.getQuery();
			// A URL with no query makes getQuery return null, and the exception is caught so an
			// empty map is returned; values are not URL-decoded, and a repeated name keeps its
			// last value.
			String[] params = query.split("&");
			Map<String, String> map = new HashMap<String, String>();
			for (String param : params) {
				int index = param.indexOf("=");
				// Only the first '=' splits: "a=1&b&c=x=y" gives a="1", b="" and c="x=y".
				if (index < 0) {
					map.put(param, "");
					continue;
				}
				String name = param.substring(0, index);
				String value = param.substring(index + 1, param.length());
				map.put(name, value);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new HashMap<>();

	}

	/**
	 * 判断是否已经创建了快捷方式
	 *
	 * @param key_name
	 *            查询的列名
	 * @return true 存在
	 *
	 */
	public static boolean hasShortcut(Context context, String key_name) {
		// Reads the launcher2 favorites provider; if it is missing or blocked, the cursor can be
		// null and the result is false.
		String AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
		Uri CONTENT_URI = Uri.parse(AUTHORITY);

		boolean isInstallShortcut = false;
		Cursor c = context.getContentResolver().query(CONTENT_URI,
				new String[] { key_name }, "title=?",
				new String[] { context.getString(R.string.app_name) }, null);
		// True when any favorite row has a title equal to the app name.
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}

		return isInstallShortcut;
	}

	/**
	 * 删除桌面图标
	 *
	 * @param context
	 *            Context
	 * @param title
	 *            快捷方式名称
	 */
	public static void delShortcut(Context context, String title) {

		// Legacy broadcast asking the launcher to remove a shortcut with this title.
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		String appClass = CustomerWebAct.class.getName();
		ComponentName comp = new ComponentName(context.getPackageName(),
				appClass);
		Intent intent1 = new Intent(Intent.ACTION_MAIN); // 桌面图标对应的应用程序入口
		// The shortcut intent launches the calling context's own class, so the match depends on
		// which activity calls this.
		intent1.setClass(context, context.getClass());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);

		context.sendBroadcast(shortcut);

	}

	/**
	 * 加载图片
	 */
	public static void showImage(String imageUrl, ImageView image_share) {
		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// Caches in memory and on disk, applies EXIF rotation, and radius 0 leaves the corners
		// square.
		ImageLoader.getInstance().displayImage(imageUrl, image_share, options);

	}

	/**
	 * 时间戳，签名 生成
	 */
	public static final RequestParams getEncryRequestParams() {
		// Milliseconds here, unlike the second-based times used by the other signatures.
		long current = System.currentTimeMillis();
		String timestamp = String.valueOf(current);

		Random rand = new Random();
		int rand_int = rand.nextInt(1369999999) % 1 + 1360000000;
		String nonce = String.valueOf(rand_int);

		String[] array_str = new String[] { "CLUB_POST_TOKEN_PLACEHOLDER",
				timestamp, nonce };
		// Sorting case-insensitively before concatenating fixes the order of the three parts, so
		// the SHA-1 depends only on their values.
		Arrays.sort(array_str, String.CASE_INSENSITIVE_ORDER);

		StringBuilder signatureStringBuilder = new StringBuilder();
		for (String signatureComponent : array_str) {
			signatureStringBuilder.append(signatureComponent);
		}
		String signatureString = signatureStringBuilder.toString();
		String signature = EncryptionUtil.SHA1(signatureString);

		RequestParams params = new RequestParams();
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("nonce", nonce);
		params.put("product", "zhqd");
		return params;

	}

	/**
	 * 手机号码验证
	 */
	public static boolean isMobile(String phoneNumber) {
		// Checks length only: any 11-character string passes, for example "abcdefghijk", and null
		// throws.
		if (phoneNumber.length() == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drawable转换为Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		// Drawables without an intrinsic size report -1, and createBitmap then throws
		// IllegalArgumentException.
		int h = drawable.getIntrinsicHeight();

		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		// This changes the drawable's own bounds, which stay set after it returns.
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存图片到相册
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"zhqd");
		// mkdir creates only the final folder and its result is not checked, so a failure shows up
		// as FileNotFoundException when writing.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Named by the current milliseconds, for example "12345.jpg".
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		try {

			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// The stream is closed in finally even when compress or flush throws.
				fos.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 其次把文件插入到系统图库
		try {
			// The toast appears only if the insert returns; a file that was never written makes it
			// throw FileNotFoundException, so no toast is shown.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
			Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		MediaScannerConnection.scanFile(context, new String[] { file
				.getAbsolutePath() }, null, null);
	}

	/**
	 * 根据给定的宽和高进行拉伸
	 *
	 * @param drawable
	 *            原图
	 * @param w
	 *            新图的宽
	 * @param h
	 *            新图的高
	 * @return new Drawable
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmapScale(drawable);
		Matrix matrix = new Matrix();
		// Float division gives separate factors: a 100×50 drawable zoomed to 200×200 gives sx 2.0
		// and sy 4.0.
		float sx = ((float) w / width);
		float sy = ((float) h / height);
		matrix.postScale(sx, sy);
		// Scales the full intrinsic area with filtering; the intermediate bitmap is left for
		// garbage collection.
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(null, newbmp);
	}

	// drawable转换成bitmap
	public static Bitmap drawableToBitmapScale(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideSoftInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, getCurrentFocus returns null and the exception is caught, so
			// nothing happens.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否显示软键盘
	 */
	public static boolean isSoftShowing(Activity activity) {
		// 获取当屏幕内容的高度
		int screenHeight = activity.getWindow().getDecorView().getHeight();
		// 获取View可见区域的bottom
		Rect rect = new Rect();
		// The visible frame's bottom moves up when the keyboard covers the window.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// ture为软键盘弹起
		int p = (screenHeight * 2 / 3);
		// Counts the keyboard as shown when less than two thirds of the window is visible: a
		// height of 1920 gives 1280, and a visible bottom of 1000 returns true.
		return p > rect.bottom;

	}

	/**
	 * 生成某一区域的 渐变字 view
	 *
	 * @param text
	 * @param beginColor
	 * @param endColor
	 * @return
	 */
	public static SpannableStringBuilder getRadiusGradientSpan(String text,
															   int beginColor, int endColor) {

		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// 设置渐变效果
		LinearGradientFontSpan gradientFontSpan = new LinearGradientFontSpan(
				beginColor, endColor);
		// 设置该区域使用的渐变器

		builder.setSpan(gradientFontSpan, 0, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}

}
