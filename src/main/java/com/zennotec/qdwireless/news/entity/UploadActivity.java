/*
 * Base screen for composing a post or reply. Subclasses supply the form body through setView,
 * validation through check and the actual send through postMessage. This class handles the stored
 * login, image picking and the image upload. On commit, a picked image is uploaded first, and its
 * answer, read in dataHandler, fills imageUrl before postMessage runs. Without an image,
 * postMessage runs at once. Messages with what SEND_MESSAGE close the progress dialog and report
 * the outcome.
 */
package com.zennotec.qdwireless.news.entity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.R;
import com.wq.wq_lib.S;
import com.zennotec.qdwireless.news.LauncherHelper;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class UploadActivity extends ThemeAct implements View.OnClickListener {

	SharedPreferences sp;
	LinearLayout container;

	EditText et_message;
	ImageView iv_img_selected;
	View iv_r;

	String imagePath = null;
	String imageUrl = null;

	TextView tv_act_title;

	ProgressDialog pd;

	/**
	 * Called on commit; returning false stops both the image upload and the post.
	 */
	protected abstract boolean check();

	/**
	 * Called once from onCreate; the returned view replaces everything already in the container.
	 */
	protected abstract View setView();

	/**
	 * Runs directly on commit when no image is picked, or from dataHandler after the upload
	 * answer, when imageUrl holds either the uploaded name or null.
	 */
	protected abstract void postMessage();

	/**
	 * Filled from the "data" extra in initView, so the starting intent must carry a ContentValues
	 * under that key.
	 */
	ContentValues intentValue = null;

	protected String userName = null;
	protected String psw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zennotec_upload_act_layout);

		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.loading));

		// Credentials come from the private "login" preferences; either may be null when nothing
		// was stored.
		sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
		userName = sp.getString("username", null);
		psw = sp.getString("psw", null);

		container = (LinearLayout) findViewById(R.id.container);
		container.removeAllViews();
		container.addView(setView());

		iv_r = findViewById(R.id.iv_r);
		iv_img_selected = (ImageView) findViewById(R.id.iv_img_selected);
		et_message = (EditText) findViewById(R.id.et_message);
		tv_act_title = (TextView) findViewById(R.id.tv_act_title);
		// A non-empty "title" extra replaces the layout's title, and initView may replace it again
		// with the data's subject.
		String title = getIntent().getStringExtra("title");
		if (title != null && title.length() > 0) {
			tv_act_title.setText(title);
		}
		initView();
	}

	protected void initView() {
		intentValue = getIntent().<ContentValues> getParcelableExtra("data");
		String subject = intentValue.getAsString("subject");
		if (subject != null) {
			tv_act_title.setText(subject);
		}
		// Without a stored user name the registration screen opens and this one finishes; an empty
		// or missing password finishes it after a toast.
		if (userName == null) {
			LauncherHelper.startActivity(this, new Intent(this, com.zennotec.qdwireless.qdc.entity.RegistActivity.class));
			finish();
		}
		if (psw == null || psw.length() < 1) {
			Toast
					.makeText(this, "暂时仅支持青青岛通行证用户发帖和回帖", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler dataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			S.i(msg.toString());
			String data = null;
			switch (msg.what) {
			case 0:
				try {
					data = (String) msg.obj;
					JSONObject json = new JSONObject(data);
					JSONObject jsonData = null;
					// An answer like {"success":true,"data":{"name":"x.jpg"}} sets imageUrl to
					// "x.jpg", while success false leaves imageUrl null; postMessage runs in both
					// cases.
					boolean boo = json.getBoolean("success");
					if (boo) {
						jsonData = json.getJSONObject("data");
						imageUrl = jsonData.getString("name");
					} else {
						imageUrl = null;
					}
					postMessage();
					break;
				} catch (Exception e) {
					imageUrl = null;
					e.printStackTrace();
				}
				// falls through when the upload's answer cannot be read: the dialog is dismissed and the failure reported

			case SEND_MESSAGE:
				pd.dismiss();
				data = (String) msg.obj;
				try {
					// Success means the answer parses as an integer, e.g. "42". Anything else,
					// including null, shows the failure toast and keeps the screen open.
					Integer.parseInt(data);
					Toast.makeText(UploadActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UploadActivity.this, "发送失败！", Toast.LENGTH_SHORT).show();
				}

				break;
			}

		};
	};

	/** 上传文件的异步消息 */
	static final int UPLOAD_IMAGE_MESSAGE = 0x0;
	/** 发送回帖的异步消息 */
	static final int SEND_MESSAGE = 0x1;

	private void uploadImage(String filePath) {
		// The form fields sent with the file are the stored credentials plus fixed values; the
		// answer comes back to dataHandler with what UPLOAD_IMAGE_MESSAGE.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("un", userName);
		params.put("pw", psw);
		params.put("max", "560");
		params.put("mark", "watermarkindex");
		params.put("md5", "0");
		params.put("act", "upload");
		params.put("bid", "2");
		params.put("type", "1");
		ServerRequest.uploadFile(UPLOAD_IMAGE_MESSAGE, dataHandler, "http://pic.portal.example/operate/pd_photo.php", filePath, params);

	};

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
		// Request code 1 matches the gallery pick started from iv_chose_img in onClick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Cursor cursor = null;
			try {
				Uri imageUri = data.getData();
				// The picked content URI is resolved to a file path through the media DATA column.
				// A failed query or a missing row is caught before imagePath is assigned.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				cursor = getContentResolver().query(imageUri, filePathColumn, null, null,
						null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);
				// Showing iv_r marks that an image is attached; ibtn_delete hides it again and
				// clears imagePath.
				iv_r.setVisibility(View.VISIBLE);
				iv_img_selected.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	};

	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.iv_commit:
			if (check()) {
				// The progress dialog is shown only on the upload path; the SEND_MESSAGE branch
				// dismisses it.
				if (this.imagePath != null) {
					pd.show();
					uploadImage(imagePath);
				} else {
					postMessage();
				}
			}
			break;
		case R.id.iv_chose_img:
			i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 1);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.ibtn_delete:
			iv_r.setVisibility(View.INVISIBLE);
			imagePath = null;
			iv_img_selected.setImageBitmap(null);
			break;

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes with the same slide-out animation as the iv_back view.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;

		}
		return super.onKeyUp(keyCode, event);
	}

}
