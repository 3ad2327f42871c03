/*
 * Shows the user's personal settings screen: login state, avatar, shortcuts to other screens and
 * an offline map download control. onCreate inflates the layout, injects the views and calls
 * initMaps, which sets the progress bar to either the finished or the downloadable state. Taps on
 * the progress bar switch between downloadMap, startDownloadMap and stopDownloadMap by replacing
 * its click listener. isOfflineMapExist, the label text and the progress value are kept in step by
 * those methods and by the onGetOfflineMapState callback. onResume re-reads the stored user info
 * through initOthers, so the screen reflects a login or logout made elsewhere.
 */
package com.zennotec.qdwireless.clutterThings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.fileUtils.PreferencesUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.networkUtils.CommonHttpClient;
import com.marshalchen.common.commonUtils.urlUtils.TripleDES;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WebViewActivity;
import com.zennotec.qdwireless.bus.ChatActivity;
import com.zennotec.qdwireless.qdc.entity.LoginAct;

import java.util.ArrayList;

public class SettingActivity extends FragmentActivity implements MKOfflineMapListener {
	private Context mContext;
	// 离线地图相关
	private MapView mMapView = null;
	/**
	 * Created in initMaps with this activity as its listener. onPause, onResume and onDestroy each
	 * check it for null before use.
	 */
	private MKOfflineMap mOffline = null;
	private MapController mMapController = null;
	/**
	 * Never null after initMaps, which replaces a null result with an empty list.
	 */
	private ArrayList<MKOLUpdateElement> localMapList = null;
	/**
	 * True only once a download has reached 100 percent. While it is true, downloadMap does
	 * nothing.
	 */
	private boolean isOfflineMapExist;
	private TextView moreinfoDownloadMapTextView;
	private ProgressBar downloadMapProgressBar;
	/**
	 * Kept in a field so the dialog's own buttons can hide it.
	 */
	AlertDialog downloadMapAlertDialog = null;
	@InjectView(R.id.indexHeadBackButton)
	ImageView mIndexHeadBackButton;
	@InjectView(R.id.indexHeadTitle)
	TextView mIndexHeadTitle;
	@InjectView(R.id.settingImageView)
	ImageView mSettingImageView;
	@InjectView(R.id.settingName)
	TextView mSettingName;
	@InjectView(R.id.settingLogin)
	Button mSettingLogin;
	@InjectView(R.id.settingTrade)
	TextView mSettingTrade;
	@InjectView(R.id.settingDownloadMap)
	TextView mSettingDownloadMap;
	@InjectView(R.id.settingFeedBack)
	TextView mSettingFeedBack;
	@InjectView(R.id.settingToMoreinfo)
	TextView mSettingToMoreinfo;
	@InjectView(R.id.settingLoginedLayout)
	View settingLoginedLayout;
	/**
	 * Bound to the same settingLogin view as mSettingLogin.
	 */
	@InjectView(R.id.settingLogin)
	Button settingLogin;
	@InjectView(R.id.settingToDaodao)
	TextView mSettingToDaodao;
	@InjectView(R.id.settingRemen)
	TextView mSettingRemen;
	/**
	 * Not injected. It is looked up by hand in onCreate.
	 */
	TextView tv_game;
	@InjectView(R.id.redPointOfDaodao)
	View mRedPointOfDaodao;
	private Fragment mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// Must follow setContentView, because injection looks the views up in the inflated layout.
		ButterKnife.inject(this);
		tv_game = (TextView) findViewById(R.id.tv_game);
		tv_game.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BasicUtils.sendIntent(SettingActivity.this, WebViewActivity.class, "url", "http://8848.qingdaonews.com/i/2015/wap/game", "title", "游戏");
			}
		});
		mIndexHeadTitle.setText("个人中心");
		mSettingToMoreinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BasicUtils.sendIntent(SettingActivity.this, MoreInfoActivity.class);
			}
		});
		mSettingToDaodao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BasicUtils.sendIntent(SettingActivity.this, ChatActivity.class);
				// Storing a non-empty value here means the red dot stays hidden the next time the
				// screen is created.
				BasicUtils.putSharedPreferences(SettingActivity.this, "redpoint", "daodao", "1");
			}
		});
		mSettingRemen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BasicUtils.sendIntent(SettingActivity.this, WebViewActivity.class, "url", "http://wap.qingdaonews.com/news/node_146950.htm", "title", "热门活动");
			}
		});
		mContext = this;
		// The red dot is shown only while the stored value is still empty, that is, until the chat
		// shortcut has been tapped once.
		if (!BasicUtils.judgeNotNull(BasicUtils.getSharedPreferences(this, "redpoint", "daodao", ""))){
			mRedPointOfDaodao.setVisibility(View.VISIBLE);
		}
		downloadMapProgressBar=(ProgressBar)findViewById(R.id.moreinfoDownloadMapProgressBar);
		moreinfoDownloadMapTextView=(TextView)findViewById(R.id.moreinfoDownloadMapTextView);
		// Must run after the two lookups above, since initMaps writes to that label and that
		// progress bar.
		initMaps();
		mSettingTrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicUtils.sendIntent(SettingActivity.this, ChangtuWebViewActivity.class, "url", "http://8848.qingdaonews.com/center/list.html", "title", "我的交易");
			}
		});
		mSettingFeedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicUtils.sendIntent(SettingActivity.this, FeedBackActivity.class);
			}
		});
	}

	private void initMaps() {
		mMapView = new MapView(this);
		mMapController = mMapView.getController();
		mOffline = new MKOfflineMap();
		// Registers this activity as the MKOfflineMapListener, so download progress arrives in
		// onGetOfflineMapState.
		mOffline.init(mMapController, this);
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		// Only the first local record is checked. It counts as downloaded when its ratio is 100,
		// for example a record at 100 gives the finished state, while 40 falls through to the
		// download state.
		if (localMapList.size() > 0 && localMapList.get(0).ratio == 100) {
			Logs.d("localMapList--" + localMapList.get(0).update);
			moreinfoDownloadMapTextView.setText("已离线");
			// Clears the background with setBackground as well on SDK level 16 or higher.
			if (TripleDES.judgeVerionOfSdk()>=16)
				downloadMapProgressBar.setBackground(null);
			downloadMapProgressBar.setBackgroundDrawable(null);
			downloadMapProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.setting_offline_bg_already2x));
			downloadMapProgressBar.setProgress(100);
			isOfflineMapExist=true;
		}else{
			moreinfoDownloadMapTextView.setText("下载");
			isOfflineMapExist=false;
		}
		// A bar that is not finished always starts from 0, whatever its layout value was.
		if (!isOfflineMapExist)
			downloadMapProgressBar.setProgress(0);
		downloadMapProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadMap();
			}
		});
		// 长按删除已下载的离线地图
		downloadMapProgressBar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns false, so the long press is not marked as consumed.
				remove();
				return false;
			}
		});
	}

	@OnClick(R.id.indexHeadBackButton)
	void finishActivity() {
		finish();
	}

	private void downloadMap() {
		if (!isOfflineMapExist){
			Logs.d(CommonHttpClient.checkNetworkType(this)+"   6");
			// The network type code decides the branch: 6 starts at once, 0 shows a toast, and any
			// other code asks for confirmation in a dialog first.
			if(CommonHttpClient.checkNetworkType(this)==6){
				startDownloadMap();
			}else{
				if(CommonHttpClient.checkNetworkType(this)==0)
					ToastUtil.show(this,"请检查网络连接");
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("正在使用移动网络，是否继续？").setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Both buttons hide the stored dialog only if it exists and is
							// showing.
							if (BasicUtils.judgeNotNull(downloadMapAlertDialog) && downloadMapAlertDialog.isShowing())
								downloadMapAlertDialog.hide();
							startDownloadMap();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (BasicUtils.judgeNotNull(downloadMapAlertDialog) && downloadMapAlertDialog.isShowing())
								downloadMapAlertDialog.hide();
						}
					});
					downloadMapAlertDialog=builder.create();
					downloadMapAlertDialog.show();
				}
			}
		}
	}

	private void initOthers() {
		Logs.d("isLogin---"+BasicUtils.judgeNotNull(PreferencesUtils.getString(this, "userInfo", "username", "")));
		// An empty stored username means logged out. In that case the login button is shown and
		// the logged-in layout and avatar are reset.
		if (!BasicUtils.judgeNotNull(PreferencesUtils.getString(this, "userInfo", "username", ""))) {
			mSettingLogin.setVisibility(View.VISIBLE);
			settingLoginedLayout.setVisibility(View.GONE);
			mSettingImageView.setImageResource(R.drawable.user_head_placeholder);
		} else {
			mSettingLogin.setVisibility(View.GONE);
			settingLoginedLayout.setVisibility(View.VISIBLE);
			if (BasicUtils.judgeNotNull(PreferencesUtils.getString(mContext, "userInfo", "username", ""))){
				mSettingName.setText(PreferencesUtils.getString(mContext,"userInfo", "username",""));
			}
			if (BasicUtils.judgeNotNull(PreferencesUtils.getString(mContext,"userInfo", "face",""))){
				String imageUrl=PreferencesUtils.getString(mContext,"userInfo", "face","");
				// Cuts the URL at the first "&size=sm". For example, "a?id=1&size=sm&x=2" becomes
				// "a?id=1", which drops everything after the marker too. URLs without the marker
				// are left unchanged.
				int sizeIndex = imageUrl.indexOf("&size=sm");
				if (sizeIndex >= 0)
					imageUrl=imageUrl.substring(0, sizeIndex);
				Logs.d(imageUrl);
				ImageLoader.getInstance().displayImage(imageUrl, mSettingImageView);
			}
		}
	}
	@OnClick(R.id.settingLogin)
	void settingLogin() {
		BasicUtils.sendIntent(this, LoginAct.class);
	}

	@OnClick(R.id.settingLogout)
	void settingLogout() {
		// Clears WebView cookies and three preference files. It then calls initOthers so the
		// screen switches to the logged-out state right away.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		PreferencesUtils.clearSharePreference(this, "userInfo");
		PreferencesUtils.clearSharePreference(this, "login");
		PreferencesUtils.clearSharePreference(this, "login_r");
		initOthers();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
			case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
				// For progress events, state is the id passed to getUpdateInfo. A null result only
				// logs.
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
				if (update != null) {
					Logs.d(String.format("%s : %d%%", update.cityName, update.ratio) + "    " + update.ratio);
					downloadMapProgressBar.setProgress(update.ratio);
					// At 100 percent the bar gets the same finished look as in initMaps. Its click
					// listener is replaced with an empty one, so a tap does nothing until a long
					// press removes the map.
					if (update.ratio == 100) {
						downloadMapProgressBar.setProgress(100);
						moreinfoDownloadMapTextView.setText("已离线");
						if (TripleDES.judgeVerionOfSdk()>=16)
							downloadMapProgressBar.setBackground(null);
						downloadMapProgressBar.setBackgroundDrawable(null);
						downloadMapProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.setting_offline_bg_already2x));
						isOfflineMapExist=true;
						downloadMapProgressBar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
					}
				} else
					Logs.d("else---");
				break;
			// New-map events are only logged. The UI is not changed.
			case MKOfflineMap.TYPE_NEW_OFFLINE:
				// 有新离线地图安装
				Logs.d("OfflineDemo" + String.format("add offlinemap num:%d", state));
				break;
			default:
				break;
		}
	}

	public void search() {
		ArrayList<MKOLSearchRecord> records = mOffline.searchCity("青岛");
		// Returns unless exactly one record matches. Otherwise it only logs that record's cityID.
		if (records == null || records.size() != 1)
			return;
		int size = records.get(0).cityID;
		Logs.d(String.valueOf(size));
	}

	public void startDownloadMap() {
		int cityid = Integer.parseInt("236");
		Logs.d("city---" + cityid);
		moreinfoDownloadMapTextView.setText("下载中");
		mOffline.start(cityid);
		Toast.makeText(this, "开始下载离线地图", Toast.LENGTH_SHORT).show();
		// Replaces the bar's click listener, so the next tap pauses the download instead of
		// restarting it.
		downloadMapProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopDownloadMap();
			}
		});
	}

	public void stopDownloadMap() {
		int cityid = Integer.parseInt("236");
		mOffline.pause(cityid);
		moreinfoDownloadMapTextView.setText("下载");
		Toast.makeText(this, "暂停下载离线地图", Toast.LENGTH_SHORT).show();
		// Restores downloadMap as the tap action, which makes taps toggle between start and pause.
		downloadMapProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadMap();
			}
		});
	}


	public void remove() {
		int cityid = Integer.parseInt("236");
		// Resets the flag, label and progress so the next tap downloads again. The long-click
		// listener stays in place.
		mOffline.remove(cityid);
		isOfflineMapExist=false;
		moreinfoDownloadMapTextView.setText("下载");
		downloadMapProgressBar.setProgress(0);
		downloadMapProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadMap();
			}
		});
	}

	@Override
	public void onPause() {
		int cityid = Integer.parseInt("236");
		if (mOffline != null) {
			// Pauses the download whenever the screen leaves the foreground, even if no download
			// was running.
			mOffline.pause(cityid);
		}
		if (mMapView != null)
			mMapView.onPause();
		StatService.onPageEnd(this, "设置中心");
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mMapView != null)
			mMapView.onResume();
		// Restarts the download only when the label still shows the text startDownloadMap sets,
		// that is, when a download was running before onPause paused it.
		if (mOffline != null && "下载中".equals(moreinfoDownloadMapTextView.getText().toString()))
			mOffline.start(Integer.parseInt("236"));
		StatService.onPageStart(this, "设置中心");
		// Runs on every resume, so returning from the login screen or another screen refreshes the
		// name and avatar.
		initOthers();
		super.onResume();
	}

	// 格式化单位
	public String formatDataSize(int size) {
		// Uses integer division below 1 MiB and one decimal above it. For example, 512000 gives
		// "500K", 1048575 gives "1023K", and 2097152 gives "2.0M".
		String ret = "";
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 退出时，销毁离线地图模块
		 */
		if (mOffline != null) {
			// Releases the offline map module before the MapView that supplied its controller.
			mOffline.destroy();
		}
		if (mMapView != null)
			mMapView.destroy();
	}
}
