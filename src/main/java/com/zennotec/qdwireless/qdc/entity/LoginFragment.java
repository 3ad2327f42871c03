/*
 * Collects a user name and password, signs the request with a timestamp and a random nonce, and
 * posts it to the forum login endpoint. The reply comes back to parserMsg through the parent
 * class's handler under request code 0. A successful reply is stored in several preference files,
 * and the account is added to the local account table if it is new. The screen then either closes
 * with RESULT_OK inside LoginAct or, when hosted elsewhere, broadcasts a login-success intent. The
 * register button only opens the registration activity.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.EncryptionUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginFragment extends SyncDataFragment implements View.OnClickListener {
	EditText et_user_name, et_psw;
    Button btn_login,btn_regist;
	ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.qdclub_login_fragment_layout, container, false);

		et_user_name = (EditText) rootView.findViewById(R.id.et_user_name);
		et_psw = (EditText) rootView.findViewById(R.id.et_psw);
		pd = new ProgressDialog(getActivity());
		pd.setMessage(getString(R.string.loading));
		
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		btn_regist = (Button) rootView.findViewById(R.id.btn_regist);
		
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		return rootView;
	}
	/**
	 * 用户登录
	 */
	private void login() {

		String userName = et_user_name.getText().toString();
		if (userName.length() < 1) {
			Toast.makeText(getActivity(), "账号为空", Toast.LENGTH_LONG).show();
			return;
		}
		String psw = et_psw.getText().toString();
		if (psw.length() < 1) {
			Toast.makeText(getActivity(), "密码为空", Toast.LENGTH_LONG).show();
			return;
		}
		String token = "POST_TOKEN_PLACEHOLDER";
		String timestamp = String.valueOf(System.currentTimeMillis());
		// nextInt gives 0 to 1369999998, the modulo by 9999999 reduces that to 0 to 9999998, and
		// the offset puts the nonce in the range 1360000000 to 1369999998. For example, a draw of
		// 20000005 leaves 7 and yields 1360000007.
		String nonce = String.valueOf(new Random().nextInt(1369999999) % (1369999999 - 1360000000) + 1360000000);
		// 签名：token、时间戳、随机数排序后拼接再做 SHA1
		String[] arr = { token, timestamp, nonce };
		// Sorting case-insensitively before joining makes the signed string depend only on the
		// three values, not on their order in the array.
		Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
		String shaStr = EncryptionUtil.SHA1(arr[0] + arr[1] + arr[2]);

		ContentValues value = new ContentValues();
		value.put("username", userName);
		value.put("password", psw);
		value.put("signature", shaStr);
		value.put("timestamp", timestamp);
		value.put("nonce", nonce);
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("username", userName);
		requestParams.put("password", psw);
		requestParams.put("signature", shaStr);
		requestParams.put("timestamp", timestamp);
		requestParams.put("nonce", nonce);
		
		// This asynchronous post sends the same fields with cookies, but its response is only
		// logged. The login result that drives the UI comes from the request below.
		HttpUtilsAsync.postWithCookie(getActivity(), "http://club.newsportal.example/imobile/login.php", requestParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logs.d(new String(responseBody)+"   success");
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logs.d((responseBody == null ? "" : new String(responseBody))+"   falied");
			}
		});
		
		// Request code 0 here must match the case in parserMsg. The dialog is shown after sending
		// and is cancelled at the end of parserMsg.
		ServerRequest.sendPostRequestWithParams(getActivity(), 0, new WeakReference<>(handler),"http://club.newsportal.example/imobile/login.php", value, null, true, null);
		pd.show();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			
			login();
			
			break;
		case R.id.btn_regist:
			
			startActivity(new Intent(getActivity(),RegistActivity.class));
			
			break;

		default:
			break;
		}

	}

	
	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		try {
			switch (msg.what) {
			case 0:

				JSONObject json = new JSONObject(obj);
				Logs.d("json-----" + json.toString());
				ContentValues res = JSONParser.convertJsonToContentValue(json);
				// Every key of the reply is copied into the userInfo preferences; the cast holds
				// because the converter stores only strings. A null result from an empty reply
				// throws here, and the failure toast is shown instead.
				Iterator<Map.Entry<String, Object>> userit = res.valueSet().iterator();
				while (userit.hasNext()) {
					Map.Entry<String, Object> en = userit.next();
					SPHelper.putSpValue(getActivity(), "userInfo", en.getKey(), (String) en.getValue());
				}
				if ("success".equals(res.getAsString("result"))) {

					
					if (getActivity() instanceof LoginAct) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					} else {
						getActivity().sendBroadcast(new Intent("com.zennotec.bbs.action_login_success"));
					}
					// The message data bundle is saved twice: its whole text under login_cookie,
					// and each entry in the login file.
					Bundle bundle = msg.getData();

					Logs.d("bundle---" + bundle.keySet());
					SPHelper.putSpValue(getActivity(), "login_cookie", "key", bundle.toString());

					Iterator<String> it = bundle.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();
						SPHelper.putSpValue(getActivity(), "login", key, bundle.getString(key));
					}
					// The account row is inserted only when no row with this user name exists, so
					// repeated logins do not duplicate it.
					int is = DBHandler.getInstance(getActivity()).selectTable(DBHelper.USER_ACCOUNT_TABLE_NAME,
							"username", et_user_name.getText().toString()).size();
					if ((is == 0)) {
						ContentValues account = new ContentValues();
						account.put("username", et_user_name.getText().toString());
						account.put("psw", et_psw.getText().toString());
						DBHandler.getInstance(getActivity()).insertTableByName(DBHelper.USER_ACCOUNT_TABLE_NAME,
								account);
					}
					SPHelper.putSpValue(getActivity(), "login_r", "username", et_user_name.getText().toString());
					SPHelper.putSpValue(getActivity(), "login_r", "password", et_psw.getText().toString());

					Toast.makeText(getActivity(), "登录成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "登录失败，请重新登录！", Toast.LENGTH_LONG)
							.show();

				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (getActivity() != null)
				Toast.makeText(getActivity(), "登录失败，请重新登录！", Toast.LENGTH_LONG).show();
		}
		// Reached after success, failure or a caught exception, so the progress dialog is
		// dismissed once a reply has been handled.
		pd.cancel();

	}

}
