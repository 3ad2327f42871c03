/*
 * Drives the account page: a list of four fixed entries under a header that shows the avatar, the
 * name, the coin count, a sign-in button, shortcut tiles and a push switch. onViewCreated builds
 * the views in order: the header first, then the adapter, then the bind-phone dialog.
 * onActivityCreated creates the shared progress dialog pd and pulls user data from the server.
 * syncUserInfo stores coins and completed missions through LoginFragment and MissionHelper, then
 * setUpUserInfo redraws the header from that stored state. The push switch binds or unbinds a
 * phone on the server, and the outcome is kept in preferences under TAG with key wz_push.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.main.BindPhoneActivity;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.main.FeedBackActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.mine.MissionActivity;
import com.zennotec.qdwireless.MyDaoDaoActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.main.SettingActivity;
import com.zennotec.qdwireless.main.ShouCangActivity;
import com.zennotec.qdwireless.SmartApplication;
import com.zennotec.qdwireless.main.UserinfoActivity;
import com.zennotec.qdwireless.registration.MyRegistrationActivity;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.EncryptionUtil;
import com.zennotec.qdwireless.util.MissionHelper;
import com.rey.material.widget.Switch;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;
import com.wq.wq_lib.SuperAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment2 extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Besides tagging, TAG is the preferences name used with key wz_push, so getPushState and the
	 * bind and unbind handlers all read and write the same entry.
	 */
	public static final String TAG = MeFragment.class.getName();
	/**
	 * Each request code must stay distinct, because onActivityResult tells the returning screens
	 * apart only by these values.
	 */
	private final int REQUEST_CODE_LOGIN = 1;
	private final int REQUEST_CODE_EDIT_USER_INFO = 3;
	private final int REQUEST_CODE_TO_MALL = 2;
	private final int REQUEST_CODE_BIND_SMS_PHONE = 4;
	/**
	 * Confirmation dialog built by initBindPhone; its three buttons send their clicks back to this
	 * fragment's onClick.
	 */
	protected MaterialDialog md;
	private ArrayList<ContentValues> lvData = new ArrayList<ContentValues>();
	private ListView lv;
	private SuperAdapter<ContentValues> adapter;
	/**
	 * logos and titles are paired by index in onCreate, and the loop runs to logos.length, so
	 * titles must be at least as long as logos.
	 */
	private int[] logos = new int[] { R.mipmap.remen, R.mipmap.icon_wenti,
			R.mipmap.yijian, R.mipmap.shezhi };
	private String[] titles = new String[] { "热门活动", "常见问题", "意见反馈", "设置" };
	private TextView tv_corn, tv_user_name;
	private TextView tv_qiandao;
	private ImageView iv_user_logo;
	protected Switch pushSwitch;
	/**
	 * Shared by qiandao, syncUserInfo and the bind and unbind requests; it is created in
	 * onActivityCreated, so none of those may run before then.
	 */
	private ProgressDialog pd;

	private View jiaoyi_p;
	private LinearLayout gjj_p;
	private LinearLayout shebao_p;
	private LinearLayout guahao_p;
	private LinearLayout shoucang_p;
	private View renwu_p;
	private View jinbi_p;
	private View daodao_p;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds one ContentValues per menu entry: index 0 becomes img=R.mipmap.remen with title
		// "热门活动", and so on through index 3.
		for (int i = 0; i < logos.length; i++) {
			ContentValues value = new ContentValues();
			value.put("img", logos[i]);
			value.put("title", titles[i]);
			lvData.add(value);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_me2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// lv must be assigned before addHeader, which adds the header to it.
		lv = (ListView) getView().findViewById(R.id.lv);
		// The header goes in before setAdapter; older ListView versions reject addHeaderView once
		// an adapter is set.
		addHeader();
		adapter = new SuperAdapter<ContentValues>(getActivity(),
				R.layout.me_fragment_list_item, lvData) {

			@Override
			public void dataView(View convertView, int position) {
				// Positions here index lvData only; the header is not counted by this adapter.
				ContentValues value = (ContentValues) getItem(position);
				ImageView iv_logo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);

				iv_logo.setImageResource(value.getAsInteger("img"));
				tv_title.setText(value.getAsString("title"));
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// md is built last, before any click on the push switch can reach md.show().
		initBindPhone();
	}

	// 判断是否打开推送
	public static final boolean getPushState(Context context) {
		// Reads the stored wz_push flag, which the bind and unbind requests and the bind-phone
		// result update.
		return SPHelper.getSpBoolenValue(context, TAG, "wz_push");
	}

	private void addHeader() {
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.me_fragment_list_header2, null, false);
		pushSwitch = ((Switch) header.findViewById(R.id.switch_push));
		pushSwitch.setChecked(getPushState(getActivity()));
		pushSwitch.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A checked switch here means the user is turning push on; unchecked sends the
				// unbind request.
				if (pushSwitch.isChecked()) {
					// With both a token and a stored phone, the user is asked whether to reuse
					// that phone; otherwise the bind-phone screen opens with guestid and product
					// packed into a ContentValues extra.
					if (!TextUtils
							.isEmpty(LoginFragment.getToken(getActivity()))
							&& !TextUtils.isEmpty(LoginFragment
									.getPhone(getActivity()))) {
						md.show();
					} else {
						Intent intent = new Intent(getActivity(),
								BindPhoneActivity.class);
						ContentValues value = new ContentValues();
						value.put("guestid", LoginFragment
								.getGuestureid(getActivity()));
						value.put("product", "zhqd");
						intent.putExtra("data", value);
						startActivityForResult(intent,
								REQUEST_CODE_BIND_SMS_PHONE);
					}
				} else {
					unBindPhoneForSMSToServer();
				}
			}
		});
		jiaoyi_p = header.findViewById(R.id.jiaoyi_p);
		jiaoyi_p.setOnClickListener(this);
		renwu_p = header.findViewById(R.id.renwu_p);
		renwu_p.setOnClickListener(this);
		jinbi_p = header.findViewById(R.id.jinbi_p);
		jinbi_p.setOnClickListener(this);
		daodao_p = header.findViewById(R.id.daodao_p);
		daodao_p.setOnClickListener(this);
		gjj_p = (LinearLayout) header.findViewById(R.id.gjj_p);
		shebao_p = (LinearLayout) header.findViewById(R.id.shebao_p);
		guahao_p = (LinearLayout) header.findViewById(R.id.guahao_p);
		shoucang_p = (LinearLayout) header.findViewById(R.id.shoucang_p);
		gjj_p.setOnClickListener(this);
		shebao_p.setOnClickListener(this);
		guahao_p.setOnClickListener(this);
		shoucang_p.setOnClickListener(this);
		iv_user_logo=(ImageView)header.findViewById(R.id.iv_user_logo);
		iv_user_logo.setOnClickListener(this);
		tv_user_name = ((TextView) header.findViewById(R.id.tv_user_name));
		tv_corn = ((TextView) header.findViewById(R.id.tv_corn_count));
		tv_qiandao = (TextView) header.findViewById(R.id.btn_qiandao);

		// The sign-in button starts clickable only when mission mis_10 is not yet recorded
		// locally; syncUserInfo may disable it later from server data.
		boolean isSign = MissionHelper.isMissionCompleted(getActivity(),
				"mis_10");
		tv_qiandao.setOnClickListener(this);
		if (isSign) {
			tv_qiandao.setClickable(false);
		} else {
			tv_qiandao.setClickable(true);
		}
		// Passing false for isSelectable keeps the header out of item selection, yet the header
		// still takes list position 0.
		lv.addHeaderView(header, null, false);
		// Fills the header from cached data, with the avatar loaded through ImageLoader and no
		// download.
		setUpUserInfo(false);
	}

	/**
	 * When refresUserLogo is true, the avatar bytes are fetched again and written to a private
	 * file; when false, ImageLoader shows the avatar URL. Logged-out users get the default avatar
	 * and a login prompt, but the stored money is shown in both cases.
	 */
	private void setUpUserInfo(boolean refresUserLogo) {
		if (!TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
			// 重新下载头像并保存到本地文件
			if (refresUserLogo) {
				SampleHttpClient.get(LoginFragment.getFace(getActivity()),
						null, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int i, Header[] headers,
									byte[] bytes) {
								// The body is decoded into a Bitmap and shown, then saved as a PNG
								// at quality 100.
								Bitmap bmp = BitmapFactory.decodeByteArray(
										bytes, 0, bytes.length);
								iv_user_logo.setImageBitmap(bmp);
								FileOutputStream out = null;
								try {
									// The file name is the decimal hashCode of the avatar URL
									// string, so it may start with a minus sign when the hash is
									// negative.
									out = getActivity()
											.openFileOutput(
													""
															+ LoginFragment
																	.getFace(
																			getActivity())
																	.hashCode(),
													Context.MODE_PRIVATE);
									bmp.compress(
											Bitmap.CompressFormat.PNG,
											100,
											out);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if (out != null) {
										try {
											out.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}

							@Override
							public void onFailure(int i, Header[] headers,
									byte[] bytes, Throwable throwable) {

							}
						});
			} else {
				ImageLoader.getInstance().displayImage(
						LoginFragment.getFace(getActivity()), iv_user_logo);

			}
			// Coins and name come from values stored by LoginFragment, which syncUserInfo
			// refreshes.
			tv_corn.setText(LoginFragment.getMoney(getActivity()));
			tv_user_name.setText(LoginFragment.getUserName(getActivity()));
		} else {
			iv_user_logo.setImageResource(R.mipmap.touxiang);
			tv_corn.setText(LoginFragment.getMoney(getActivity()));
			tv_user_name.setText("立即登陆");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here rather than earlier because syncUserInfo, called right after, shows it
		// immediately.
		pd = new ProgressDialog(getActivity());
		pd.setMessage(getString(R.string.loading));

		syncUserInfo();

	}

	private void loginOut() {
		new AlertDialog.Builder(getActivity()).setTitle("退出登录？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 注销
						LoginFragment.loginOut(getActivity());
						setUpUserInfo(true);
					}

				}).create().show();
	}

	/**
	 * Runs the daily sign-in mission mis_10. The callback result is only logged; the coin text is
	 * refreshed from storage, then syncUserInfo pulls the new check-in count and mission states
	 * from the server.
	 */
	public void qiandao() {
		pd.show();
		MissionHelper.doMission(getActivity(), "mis_10",
				new MissionHelper.IMissionCallback() {

					@Override
					public void callback(Object o) {
						String res = (String) o;
						S.i(res);
						tv_corn.setText(LoginFragment.getMoney(getActivity()));
						// The options menu is rebuilt so it can reflect the changed mission or
						// coin state.
						getActivity().invalidateOptionsMenu();
						if (pd != null && pd.isShowing())
							pd.dismiss();
						syncUserInfo();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one because of the header: position 1 maps to lvData index 0
		// ("热门活动"), and position 4 maps to index 3 ("设置").
		switch (position) {
		case 1:
			launchWebAct("热门活动", "http://wap.cityportal.example/news/node_146950.htm");
			break;
		case 2:
			launchWebAct("常见问题",
					"http://8848.cityportal.example/i/2015/wap/cjwt/index.htm");
			break;
		case 3:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case 4:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		}
	}

	private void launchWebAct(String title, String url) {
		// Opens the in-app web screen, passing the action bar title and the page address as
		// extras.
		Intent intent = new Intent(getActivity(), CustomerWebAct.class);
		intent.putExtra("actionBarTitle", title);
		intent.putExtra("dataUri", url);
		startActivity(intent);
	}

	/**
	 * Not logged in opens the login screen; logged in opens the profile editor, and its OK result
	 * makes onActivityResult download the avatar again.
	 */
	public void openUserinfo() {
		if (TextUtils.isEmpty(LoginFragment.getToken(getActivity())))
			startActivityForResult(
					new Intent(getActivity(), LoginActivity.class),
					REQUEST_CODE_LOGIN);
		else
			startActivityForResult(new Intent(getActivity(),
					UserinfoActivity.class), REQUEST_CODE_EDIT_USER_INFO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel in the bind dialog turns the switch back off without contacting the server, so it
		// matches the stored state again.
		case R.id.btn_cancel:
			if (md.isShowing())
				md.dismiss();
			pushSwitch.setChecked(false);
			break;
		// OK binds using the phone tied to the current account.
		case R.id.btn_ok:
			if (md.isShowing())
				md.dismiss();
			bindPhoneForSMSToServer();
			break;
		// This path also opens the bind-phone screen, the same as the push switch does when no
		// token or phone is stored.
		case R.id.btn_new:
			if (md.isShowing())
				md.dismiss();
			Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
			ContentValues value = new ContentValues();
			value.put("guestid", LoginFragment.getGuestureid(getActivity()));
			value.put("product", "zhqd");
			intent.putExtra("data", value);
			startActivityForResult(intent, REQUEST_CODE_BIND_SMS_PHONE);
			break;
		// Tapping the avatar logs in when logged out and offers logout when logged in.
		case R.id.iv_user_logo:
			if (TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), REQUEST_CODE_LOGIN);
			} else {
				loginOut();
			}
			break;
		case R.id.btn_qiandao:
			qiandao();
			break;
		case R.id.daodao_p:
			startActivity(new Intent(getActivity(), MyDaoDaoActivity.class));
			break;
		case R.id.jiaoyi_p:
			if (!TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
				String daaodao_id = SmartApplication
						.getDaodaoNum(getActivity());
				// The signature is the MD5 of the daodao number, an underscore and
				// Constants.SCRATE_KEY; for id "123" the hashed text is "123_" followed by the
				// key. Both values travel as query parameters.
				String token = EncryptionUtil.Md5(daaodao_id + "_"
						+ Constants.SCRATE_KEY);
				launchWebAct("我的交易",
						"http://8848.cityportal.example/center/list.php?app_id="
								+ daaodao_id + "&token=" + token);
			} else
				startActivityForResult(
						new Intent(getActivity(), LoginActivity.class),
						REQUEST_CODE_LOGIN);
			break;
		case R.id.renwu_p:
			startActivity(new Intent(getActivity(), MissionActivity.class));
			break;
		case R.id.jinbi_p:
			// The mall screen is started for a result so that an OK return triggers syncUserInfo
			// to pick up coins spent there.
			if (TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
				startActivityForResult(
						new Intent(getActivity(), LoginActivity.class),
						REQUEST_CODE_LOGIN);
			} else {
				Intent intent2 = new Intent(getActivity(),
						CustomerWebAct.class);
				intent2.putExtra("actionBarTitle", "金币商城");
				intent2.putExtra("dataUri",
						"http://app.cityportal.example/shoujikehuduan/scoreshop");
				startActivityForResult(intent2, REQUEST_CODE_TO_MALL);
			}
			break;
		case R.id.gjj_p:
			// Unlike the trade and mall tiles, these three show a login reminder instead of
			// opening the login screen.
			if (TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
				new AlertDialog.Builder(getActivity())
						.setMessage("您还没有登录，请先登录")
						.setPositiveButton("确定", null).create().show();
			} else {
				launchWebAct("公积金查询",
						"http://8848.cityportal.example/gjj/autologin.html");
			}
			break;
		case R.id.shebao_p:
			if (TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
				new AlertDialog.Builder(getActivity())
						.setMessage("您还没有登录，请先登录")
						.setPositiveButton("确定", null).create().show();
			} else {
				launchWebAct("社保查询",
						"http://8848.cityportal.example/shebao/autologin.html");
			}
			break;
		case R.id.guahao_p:
			if (TextUtils.isEmpty(LoginFragment.getToken(getActivity()))) {
				new AlertDialog.Builder(getActivity())
						.setMessage("您还没有登录，请先登录")
						.setPositiveButton("确定", null).create().show();
			} else {
				startActivity(new Intent(getActivity(),
						MyRegistrationActivity.class));
			}
			break;
		case R.id.shoucang_p:
			startActivity(new Intent(getActivity(), ShouCangActivity.class));
			break;
		}
	}

	private void initBindPhone() {
		// The dialog comes from a custom layout, so its buttons are looked up on md and wired to
		// this fragment's onClick.
		md = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
				.customView(R.layout.bind_phone_dia, false)
				.title("是否使用当前登录账户绑定的手机号？").build();
		md.findViewById(R.id.btn_ok).setOnClickListener(this);
		md.findViewById(R.id.btn_cancel).setOnClickListener(this);
		md.findViewById(R.id.btn_new).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a login, data is synced from the server, the menu is rebuilt and the login mission
		// is run.
		if (requestCode == REQUEST_CODE_LOGIN
				&& resultCode == Activity.RESULT_OK) {
			syncUserInfo();
			getActivity().invalidateOptionsMenu();
			loginSuccess();
		}
		if (requestCode == REQUEST_CODE_EDIT_USER_INFO
				&& resultCode == Activity.RESULT_OK) {
			setUpUserInfo(true);
		}
		if (requestCode == REQUEST_CODE_TO_MALL
				&& resultCode == Activity.RESULT_OK) {
			syncUserInfo();
		}
		// Any result other than RESULT_OK, including a cancelled screen, leaves the switch off
		// without touching the stored flag.
		if (requestCode == REQUEST_CODE_BIND_SMS_PHONE) {
			if (resultCode == Activity.RESULT_OK) {
				// A confirmed phone binding stores push as on and runs mission mis_20 with no
				// callback.
				SPHelper.saveSpValue(getActivity(), TAG, "wz_push", true);
				MissionHelper.doMission(getActivity(),
						"mis_20", null);
				pushSwitch.setChecked(true);
			} else {
				pushSwitch.setChecked(false);
			}
		}
	}

	private void loginSuccess() {
		// Runs mission mis_17 after login, then shows the stored money, which the mission may have
		// updated.
		MissionHelper.doMission(getActivity(), "mis_17",
				new MissionHelper.IMissionCallback() {

					@Override
					public void callback(Object o) {
						S.i((String) o);
						tv_corn.setText(LoginFragment.getMoney(getActivity()));
					}
				});

	}

	/**
	 * Fetches the user's status and missions by guestid. It stores money, marks each mission whose
	 * misstate is 1 as completed, and on sign-in sets the label from status.checkin; for example,
	 * checkin 3 gives "连续签到3天".
	 */
	private void syncUserInfo() {
		pd.show();
		RequestParams params = new RequestParams();
		params.add("guestid", LoginFragment.getGuestureid(getActivity()));
		params.add("product", "zhqd");
		SampleHttpClient.get(
				"http://app.cityportal.example/shoujikehuduan/interface_userinfo.php", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int stateCode, Header[] headers,
							byte[] bytes) {
						String res = new String(bytes);
						S.i(res);

						try {
							JSONObject json = new JSONObject(res)
									.getJSONObject("status");
							LoginFragment.updateMoney(getActivity(), json
									.getString("money"));
							// The response text is parsed a second time to reach the top-level
							// missions array next to status.
							JSONArray array = new JSONObject(res)
									.getJSONArray("missions");
							for (int i = 0; i < array.length(); i++) {
								JSONObject missionJson = array.getJSONObject(i);
								if (missionJson.getInt("misstate") == 1) {
									MissionHelper.saveMissionStatues(
											getActivity(),
											missionJson.getString("mission"));
								}
							}

							// Read after the loop so a sign-in just reported by the server
							// disables the button in this same pass.
							boolean isSign = MissionHelper.isMissionCompleted(
									getActivity(),
									"mis_10");
							if (isSign) {
								tv_qiandao.setText("连续签到"
										+ json.getInt("checkin") + "天");
								tv_qiandao.setClickable(false);
							}
							getActivity().invalidateOptionsMenu();
						} catch (Exception e) {
							e.printStackTrace();
						}

						setUpUserInfo(true);
					}

					@Override
					public void onFailure(int i, Header[] headers,
							byte[] bytes, Throwable throwable) {

					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (pd.isShowing())
							pd.dismiss();
					};
				});
	}

	/**
	 * Asks the server (act 4) to bind push to the account's phone, sending uid, token, product and
	 * guestid. The server's msg is shown as a toast, and result "success" decides the stored flag
	 * and the switch position.
	 */
	private void bindPhoneForSMSToServer() {
		String url = "http://app.cityportal.example/shoujikehuduan/user/web_bind_action.php";
		try {
			RequestParams params = new RequestParams();
			params.add("act", "4");
			params.add("uid", LoginFragment.getUserName(getActivity()));
			params.add("token", LoginFragment.getToken(getActivity()));
			params.add("product", "zhqd");
			params.add("guestid", LoginFragment.getGuestureid(getActivity()));
			AsyncHttpClient client = new AsyncHttpClient();

			client.post(getActivity(), url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int i, Header[] headers,
								byte[] bytes) {
							if (pd.isShowing())
								pd.dismiss();
							String res = new String(bytes);
							S.i(res);
							try {
								JSONObject json = new JSONObject(res);
								Toast.makeText(getActivity(),
										json.getString("msg"),
										Toast.LENGTH_LONG).show();
								// Success stores push as on and runs mission mis_20; any other
								// result stores it as off.
								if ("success".equals(json.getString("result"))) {
									SPHelper.saveSpValue(getActivity(), TAG,
											"wz_push", true);
									MissionHelper.doMission(getActivity(),
											"mis_20",
											null);
									pushSwitch.setChecked(true);
								} else {
									SPHelper.saveSpValue(getActivity(), TAG,
											"wz_push", false);
									pushSwitch.setChecked(false);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int i, Header[] headers,
								byte[] bytes, Throwable throwable) {
							if (pd.isShowing())
								pd.dismiss();
							// On a network failure the switch goes back to the last stored flag,
							// so the screen matches preferences.
							pushSwitch.setChecked(getPushState(getActivity()));
							Toast.makeText(getActivity(), "绑定失败",
									Toast.LENGTH_LONG).show();
						}
					});

			pd.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server (act 3) to unbind push by guestid alone, with no uid or token. Result
	 * "success" stores push as off; any other result stores it as on again.
	 */
	private void unBindPhoneForSMSToServer() {
		String url = "http://app.cityportal.example/shoujikehuduan/user/web_bind_action.php";
		try {
			RequestParams params = new RequestParams();
			params.add("guestid", LoginFragment.getGuestureid(getActivity()));
			params.add("act", "3");
			params.add("product", "zhqd");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(getActivity(), url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int i, Header[] headers,
								byte[] bytes) {
							if (pd.isShowing())
								pd.dismiss();
							String res = new String(bytes);
							S.i(res);
							try {
								JSONObject json = new JSONObject(res);
								Toast.makeText(getActivity(),
										json.getString("msg"),
										Toast.LENGTH_LONG).show();
								if ("success".equals(json.getString("result"))) {
									SPHelper.saveSpValue(getActivity(), TAG,
											"wz_push", false);
									pushSwitch.setChecked(false);
								} else {
									SPHelper.saveSpValue(getActivity(), TAG,
											"wz_push", true);
									pushSwitch.setChecked(true);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int i, Header[] headers,
								byte[] bytes, Throwable throwable) {
							if (pd.isShowing())
								pd.dismiss();
							// On a network failure the switch is restored from the stored flag,
							// the same as in the bind request.
							pushSwitch.setChecked(getPushState(getActivity()));
							Toast.makeText(getActivity(), "解绑失败",
									Toast.LENGTH_LONG).show();
						}
					});
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
