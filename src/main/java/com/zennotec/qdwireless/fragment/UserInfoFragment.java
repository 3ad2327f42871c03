/*
 * Shows the signed-in user's avatar, nickname, phone and motto from a UserModel and lets each be
 * changed in another activity, with results routed back through onActivityResult by request code.
 * For the avatar, a picked image path is re-encoded as JPEG in place, uploaded, and the returned
 * URL is then saved through ApiClient and UserModel. Logout sends a local broadcast whose type 2
 * is also caught by the receiver registered in onCreate, which closes the host activity. onAttach
 * must run before any upload because it builds the progress dialog. resultCode records whether any
 * profile change succeeded so the host can read it.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.activity.result.contract.ActivityResultContracts;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.DelAccountActivity;
import com.zennotec.qdwireless.common.SelectPicActivity;
import com.zennotec.qdwireless.main.BindPhoneActivity;
import com.zennotec.qdwireless.main.EditUserInfoActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.ApiClient;
import app.util.HttpHelper;
import app.util.LogUtil;
import app.util.MissionHelper;
import app.util.NavHelper;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Held only between onAttach and onDetach.
	 */
	private OnFragmentInteractionListener listener;
    private View avatarLayout, nicknameLayout, phoneLayout, mottoLayout;
	private Button logoutButton;
    private TextView nicknameText, phoneText, mottoText;
    private ImageView avatarImage;
	private ProgressDialog progressDialog;
	/**
	 * Registered in onCreate because the Activity Result API requires registration before the
	 * fragment is started.
	 */
	ActivityResultLauncher<Intent> delAccountLauncher;
    /**
     * These codes match the branches in onActivityResult; the avatar picker uses the literal 5
     * instead of a field.
     */
    private final int requestCodePhone = 1;
    private final int requestCodeNickname = 100;
    private final int requestCodeMotto = 200;
	/**
	 * Stays 0 until a nickname, motto or avatar change succeeds, after which it becomes
	 * Activity.RESULT_OK.
	 */
	private int resultCode = 0;

    private UserModel userModel = null;
	private Dialog dialog = null;
	private BroadcastReceiver logoutReceiver;

	/**
	 * Decodes the picked file, shows it, overwrites the same path with a quality-100 JPEG and
	 * uploads that file. If decoding fails, the null bitmap makes compress throw, and the catch
	 * reports the error and shows the failure toast.
	 */
	private void compressAvatar(String path) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			avatarImage.setImageBitmap(bitmap);

			File file = new File(path);
			// Writing back to the same path means uploadAvatar sends the re-encoded JPEG rather
			// than the original bytes.
			boolean done;
			try (FileOutputStream out = new FileOutputStream(file)) {
				done = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			if (!done) {
				Toast.makeText(getActivity(), "失败", Toast.LENGTH_LONG).show();
				return;
			}

            uploadAvatar(path);
		}
		catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(getActivity(), e);
			Toast.makeText(getActivity(), "上传头像失败！", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Cancel only closes the dialog; confirm clears the login, broadcasts the logout, empties the
     * shared URL-parameter cache and closes the host activity with RESULT_OK.
     */
    private void showLogoutDialog() {
        AlertDialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("退出登录？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userModel.loginOut();
                        // The action and type 2 match the receiver registered in onCreate, so any
                        // screen listening for this broadcast also finishes.
                        Intent intent = new Intent("com.zennotec.qdwireless.main.forumfragment.login");
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

						NavHelper.urlParamsCache = new HashMap<>();

						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
                    }
                });
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Requires the progress dialog built in onAttach. The file is attached under the field name
	 * "Filedata"; if it cannot be found, the error is reported and the request is still sent.
	 */
	private void uploadAvatar(final String path) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		try {
			params.put("Filedata", new File(path));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MobclickAgent.reportError(getActivity(), e);
		}

		String url = NavHelper.buildUrl("https://api.example/api/user/avatar", getContext(), true);
		// The progress dialog is left showing on success so that submitAvatarUrl can dismiss it
		// after the second request completes.
		HttpHelper.sendRequest(url, params, new AsyncHttpResponseHandler() {

			// Request failed
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.logString("");
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
            }

			@Override
			public void onFinish() {
				super.onFinish();
			}

			// Response received
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res = new String(responseBody);

				try {
					// A body that is not valid JSON, or that lacks errcode, lands in the catch,
					// which closes the dialog and shows the failure toast.
					JSONObject object = new JSONObject(res);
					int errcode = object.getInt("errcode");

					// Only errcode 0 carries the hosted image URL; any other code ends the upload
					// here with a toast.
					if (errcode == 0) {
						String url = object.getString("url");
                        submitAvatarUrl(url);
					}
					else {
                        progressDialog.dismiss();
						Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * An 11-character number keeps its first three and last four characters, so "12345678901"
	 * becomes "已绑定:123****8901"; any other length is shown as unbound.
	 */
	private String maskPhone(String phone) {
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            return "已绑定:"+phone;
        }
        return "未绑定手机";
	}

	/**
	 * Stores the uploaded avatar URL on the account. On errcode 0, UserModel's face is updated and
	 * resultCode is set, so the host sees the change. Otherwise the server's errmsg is shown if it
	 * is non-empty.
	 */
	public void submitAvatarUrl(final String url) {
		ApiClient client = ApiClient.getInstance(getActivity());
		client.changeAvatarSetting(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res = new String(responseBody);

				try {
					JSONObject object = new JSONObject(res);
					int errcode = object.getInt("errcode");

					if (errcode == 0) {
						Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG).show();
						MissionHelper.submitMission(getActivity(), "mis_40", null);
						userModel.updateFace(url);

						resultCode = Activity.RESULT_OK;
					}
					else {
						String errmsg = object.getString("errmsg");
						if (errmsg != null && !errmsg.isEmpty())
							Toast.makeText(getActivity(), errmsg, Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e) {
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG).show();

					MobclickAgent.reportError(getActivity(), e);
				}

				// Runs after success, error and parse failure alike, so the dialog shown in
				// uploadAvatar is closed on every response.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        return view;
    }

    /**
     * UserModel is created here, and every click and result handler uses it, so they all assume
     * the view has been created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userModel = new UserModel(getActivity());
        logoutButton = (Button) getView().findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);
        getView().findViewById(R.id.del_account).setOnClickListener(this);
        avatarLayout = getView().findViewById(R.id.pic);
        nicknameLayout = getView().findViewById(R.id.namelayout);
        phoneLayout = getView().findViewById(R.id.phone_setting);
        mottoLayout = getView().findViewById(R.id.setting_motto);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        mottoLayout.setOnClickListener(this);
        avatarImage = (ImageView) getView().findViewById(R.id.icon);
        nicknameText = (TextView) getView().findViewById(R.id.txt_user_nickname);
        phoneText = (TextView) getView().findViewById(R.id.txt_user_phone);
        mottoText = (TextView) getView().findViewById(R.id.txt_user_motto);

        ImageLoader.getInstance().displayImage(userModel.getFace(), avatarImage);
        nicknameText.setText(userModel.getUserName());
        String phone = userModel.getPhone();
        phoneText.setText(maskPhone(phone));
        mottoText.setText(userModel.getDescription());
    }

    public int getResultCode() {
		return resultCode;
	}

	/**
	 * Only RESULT_OK is handled. The nickname and motto branches re-read the value from UserModel
	 * rather than from data, so the editor is expected to have stored it there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				String phone = userModel.getPhone();
				phoneText.setText(maskPhone(phone));
			} else if (requestCode == requestCodeNickname) {
                nicknameText.setText(userModel.getUserName());
                this.resultCode = Activity.RESULT_OK;
            } else if (requestCode == requestCodeMotto) {
                mottoText.setText(userModel.getDescription());
                this.resultCode = Activity.RESULT_OK;
            } else if (requestCode == 5) {
				// Code 5 comes from the avatar click, and its result must carry the chosen image
				// path under "path".
				String path = data.getStringExtra("path");
                compressAvatar(path);
			}
		}
	}

	/**
	 * Throws ClassCastException when the host does not implement OnFragmentInteractionListener, so
	 * attaching fails early.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.auth_dialog));
	}

	/**
	 * Dispatches by view id. The nickname and motto editors get a title, type, maximum length,
	 * field key, current text and hint.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.pic:
				intent = new Intent(getContext(), SelectPicActivity.class);
				intent.putExtra("crop", 1);
				startActivityForResult(intent, 5);
				break;
			case R.id.namelayout:
				intent = new Intent();
				intent.putExtra("title", "修改昵称");
				intent.putExtra("type", 1);
				// The nickname is limited to 10 characters and saved under the key "username"; its
				// result returns with requestCodeNickname.
				intent.putExtra("maxlength", 10);
				intent.putExtra("key", "username");
				intent.putExtra("default", nicknameText.getText().toString());
				intent.putExtra("tip", "好名字可以让世界更容易记住你");
				intent.setClass(getActivity(), EditUserInfoActivity.class);
				startActivityForResult(intent, requestCodeNickname);
				break;
            case R.id.phone_setting:
                intent = new Intent(getActivity(), BindPhoneActivity.class);
                // The binding screen receives a ContentValues extra holding product, the login
                // token, and the user name as uid.
                ContentValues data = new ContentValues();
                data.put("product", "zhqd");
                data.put("token", userModel.getToken());
                data.put("uid", userModel.getUserName());
                intent.putExtra("data", data);
                startActivityForResult(intent, requestCodePhone);
                break;
            case R.id.setting_motto:
				intent = new Intent();
				intent.putExtra("title", "修改签名");
				intent.putExtra("type", 2);
				// The motto allows up to 50 characters and is saved under the key "motto".
				intent.putExtra("maxlength", 50);
				intent.putExtra("key", "motto");
				intent.putExtra("default", mottoText.getText().toString());
				intent.putExtra("tip", "请输入50字以内的个人简介");
				intent.setClass(getActivity(), EditUserInfoActivity.class);
				startActivityForResult(intent, requestCodeMotto);
				break;
            case R.id.logout:
                showLogoutDialog();
                break;
            case R.id.del_account:
                // The launcher's callback is empty, so nothing on this screen changes when account
                // deletion returns.
                delAccountLauncher.launch(new Intent(getContext(), DelAccountActivity.class));
                break;
            default:
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        delAccountLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                    }
                });

        // Close this screen when a logout broadcast arrives
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle args = intent.getExtras();
                int loginType = args.getInt("type");
                // Type 2 is the logout value sent by showLogoutDialog. The null check skips
                // finishing when the fragment is no longer attached.
                if(loginType == 2 && getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logoutReceiver,
                new IntentFilter("com.zennotec.qdwireless.main.forumfragment.login"));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (logoutReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
	}

	/**
	 * Drops the host reference taken in onAttach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Declares no methods; onAttach only requires that the host implement it.
	 */
	public interface OnFragmentInteractionListener {
	}
}
