/*
 * Lets a user fill in a posting form, attach pictures and send it all as one multipart request.
 * onCreate sets the layout, binds the widgets through ButterKnife and runs Init, which wires the
 * picture grid, the back and commit buttons and the two spinners. Picture paths live in the static
 * list Bimp.drr: GridAdapter shows one tile per path plus an add tile, the add tile opens
 * PopupWindows for camera or gallery, and onActivityResult appends camera shots up to nine. Commit
 * runs a worker thread that shrinks the pictures, posts the form and reports progress, success or
 * failure through uploadHandler codes, and onDestroy empties Bimp.drr.
 */
package com.zennotec.qdwireless.transportation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.fileUtils.FileUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.uiUtils.ImageUtils;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.utils.groupImages.Bimp;
import com.zennotec.qdwireless.utils.groupImages.ImageBucketActivity;
import com.zennotec.qdwireless.utils.groupImages.PhotoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JiazhengUploadActivity extends Activity {

    /**
     * Request code for the camera intent, and the only one onActivityResult handles.
     */
    private static final int TAKE_PICTURE = 1;
    private TextView activity_selectimg_send;
    private GridView noScrollgridview;
    private GridAdapter adapter;

    /**
     * Message code for GridAdapter's own handler, not for uploadHandler, so sharing the value 1
     * with TAKE_PICTURE and with the progress code causes no clash.
     */
    private static final int CHANGE_PICTURE = 1;
    /**
     * Target file of the last camera launch, set by takePhoto before the intent starts and read in
     * onActivityResult; being static, one value is shared by every instance of this screen.
     */
    private static String path = "";
    ProgressDialog progressDialog;

    /**
     * Runs on the main thread. The upload worker posts here so that dialogs, toasts and finish()
     * happen on the UI thread. Codes: 1 shows progress, 2 means success and closes the screen, 3
     * means an upload error whose text is under "message", 4 asks for input.
     */
    Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog = new ProgressDialog(JiazhengUploadActivity.this);
                    progressDialog.setTitle("上传中...");
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 2:
                    // The null test covers a code 2 or 3 handled before any code 1 has built a
                    // dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show(JiazhengUploadActivity.this, "上传成功", Toast.LENGTH_SHORT);

                    finish();
                    break;
                case 3:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Commit was disabled when the upload started; enabling it here lets the user
                    // retry, while code 2 has no need for this because finish() closes the screen.
                    mJiazhengUploadCommit.setEnabled(true);
                    ToastUtil.show(
                            JiazhengUploadActivity.this,
                            msg.getData().getString("message"),
                            Toast.LENGTH_SHORT
                    );
                    break;
                case 4:
                    ToastUtil.show(JiazhengUploadActivity.this, "请输入信息", Toast.LENGTH_SHORT);

                    break;
            }
        }
    };

    /**
     * These fields are filled by ButterKnife.inject in onCreate and set back to null by the view
     * injector's reset.
     */
    @InjectView(R.id.jiazhengUploadHeadBackButton)
    ImageView mJiazhengUploadHeadBackButton;
    @InjectView(R.id.jiazhengUploadHeadTitle)
    TextView mJiazhengUploadHeadTitle;
    @InjectView(R.id.jiazhengUploadCommit)
    TextView mJiazhengUploadCommit;
    @InjectView(R.id.jiazhengUploadType)
    Spinner mJiazhengUploadType;
    @InjectView(R.id.jiazhengUploadLocation)
    Spinner mJiazhengUploadLocation;
    @InjectView(R.id.jiazhengUploadAddress)
    EditText mJiazhengUploadAddress;
    @InjectView(R.id.jiazhengUploadContacts)
    EditText mJiazhengUploadContacts;
    @InjectView(R.id.jiazhengUploadTel)
    EditText mJiazhengUploadTel;
    @InjectView(R.id.jiazhengUploadTitle)
    EditText mJiazhengUploadTitle;
    @InjectView(R.id.jiazhengUploadDate)
    EditText mJiazhengUploadDate;
    @InjectView(R.id.jiazhengUploadDetail)
    EditText mJiazhengUploadDetail;
    @InjectView(R.id.noScrollgridview)
    GridView mNoScrollgridview;


    /**
     * Camera photos are written straight under this folder, so their paths point at shared storage
     * rather than the app cache.
     */
    String PATH = Environment.getExternalStorageDirectory()+ "/DCIM";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject needs this content view to find the ids, and Init dereferences the injected
        // fields, so neither of the next two calls can move above this one.
        setContentView(R.layout.jiazheng_upload_activity_selectimg);
        ButterKnife.inject(this);
        Init();


        // Prepares the upload folder in the app cache where the worker writes shrunk copies of the
        // pictures before sending.
        FileUtils.makeDirs(StorageUtils.getCacheDirectory(JiazhengUploadActivity.this) + "/upload/");
    }

    public void Init() {
        // Same id as the injected mNoScrollgridview, so this is the same widget under a second
        // field.
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // update only posts a message; the grid redraws on a later pass of the main loop through
        // the activity's adapter field, which the line above has already assigned.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // getCount is one more than the number of picks, so index size() is the add tile:
                // with three pictures, positions 0 to 2 open PhotoActivity and position 3 opens
                // the popup.
                if (position == Bimp.drr.size()) {
                    new PopupWindows(JiazhengUploadActivity.this, noScrollgridview);
                } else {
                    Intent intent = new Intent(JiazhengUploadActivity.this,
                            PhotoActivity.class);
                    Logs.d("ID---" + position);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        mJiazhengUploadHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mJiazhengUploadCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only contacts, phone, detail and title are tested here; address, date and the
                // two spinner choices are sent as they stand, empty or not.
                if (BasicUtils.judgeNotNull(
                        mJiazhengUploadContacts.getText().toString(),
                        new String[]{
                                mJiazhengUploadTel.getText().toString(),
                                mJiazhengUploadDetail.getText().toString(),
                                mJiazhengUploadTitle.getText().toString()
                        }
                )) {
                    // Disabled first so a second tap cannot start another upload thread; only code
                    // 3 enables it again.
                    mJiazhengUploadCommit.setEnabled(false);
                    // Shrinking and saving the pictures and building the request run here, off the
                    // main thread; every dialog and toast this work causes goes through
                    // uploadHandler.
                    new Thread() {
                        public void run() {
                            super.run();
                            Logs.d("11111");
                            List<File> files = new ArrayList<File>();
                            for (int i = 0; i < Bimp.drr.size(); i++) {
                                try {

                                    // Each copy gets a fresh name from the current time in
                                    // milliseconds under the cache upload folder.
                                    String tempName = StorageUtils.getCacheDirectory(JiazhengUploadActivity.this) +
                                            "/upload/" + System.currentTimeMillis() + ".jpg";
                                    // The picture at path i is shrunk with the bounds 720 and 1080
                                    // and saved as JPEG to tempName, and only after that is the
                                    // file added.
                                    ImageUtils.saveJPGE_After(ImageUtils.revitionImageSize(Bimp.drr.get(i),720,1080), tempName);
                                    files.add(new File(tempName));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logs.e(e, "");
                                    // If shrinking or saving fails, the untouched original is sent
                                    // instead, so files keeps one entry per path in Bimp.drr, in
                                    // the same order.
                                    files.add(new File(Bimp.drr.get(i)));
                                }

                            }
                            Logs.d("files-----" + files.size());
                            List<NameValuePair> params = new ArrayList<>();
                                    // The spinner entries are sent as their displayed text, which
                                    // comes from the string arrays attached at the end of Init.
                                    params.add(new BasicNameValuePair("fid_name", mJiazhengUploadType.getSelectedItem().toString()));
                                    params.add(new BasicNameValuePair("zone_name", mJiazhengUploadLocation.getSelectedItem().toString()));
                                    params.add(new BasicNameValuePair("address", mJiazhengUploadAddress.getText().toString()));
                                    params.add(new BasicNameValuePair("linkman", mJiazhengUploadContacts.getText().toString()));
                                    params.add(new BasicNameValuePair("mobphone", mJiazhengUploadTel.getText().toString()));
                                    params.add(new BasicNameValuePair("title", mJiazhengUploadTitle.getText().toString()));
                                    params.add(new BasicNameValuePair("showday", mJiazhengUploadDate.getText().toString()));
                                    params.add(new BasicNameValuePair("content", mJiazhengUploadDetail.getText().toString()));
                            // Code 1 brings up the progress dialog before the request starts; each
                            // outcome handled below ends in code 2 or 3, which closes it.
                            HandlerUtils.sendMessageHandler(uploadHandler, 1);
                            try {

                                // The pictures go as the file part upfile next to the params, and
                                // the reply comes back through onSuccess or onFailure of this
                                // handler.
                                HttpUtilsAsync.uploadFiles("http://info.portal.example/wap/post.php",
                                        params,
                                        "upfile",
                                        files, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                String resString = new String(responseBody);
                                                Logs.d("message----" + new String(responseBody));
                                                // The response is expected to be a JSON array whose
                                                // first object holds "result" and "message". Any
                                                // other shape is reported as a failure.
                                                String resultString;
                                                String messageString;
                                                try {
                                                    // Worked case: a body of
                                                    // [{"result":"success","message":"ok"}] gives
                                                    // resultString success and leads to code 2; a body
                                                    // whose first object has no message key throws on
                                                    // toString and ends in the catch below.
                                                    resultString = ((HashMap) JsonUtil.getArrayListMapFromJson(resString).get(0)).get("result").toString();
                                                    messageString = ((HashMap) JsonUtil.getArrayListMapFromJson(resString).get(0)).get("message").toString();
                                                } catch (Exception e) {
                                                    Logs.e(e, "");
                                                    HandlerUtils.sendMessageHandler(uploadHandler, 3, "message", "发布失败");
                                                    return;
                                                }
                                                Logs.d("result---" + resString + "   " + resultString + "   " + messageString);

                                                if (resultString.equals("success")) {
                                                    // Success sends code 2 with a delay argument of 500;
                                                    // its handler then closes the dialog, shows the
                                                    // success toast and finishes the screen.
                                                    HandlerUtils.sendMessageHandlerDelay(uploadHandler, 2, 500);
                                                } else {
                                                    // Any result other than success shows the server's
                                                    // own message text.
                                                    HandlerUtils.sendMessageHandler(uploadHandler, 3, "message", messageString);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                Logs.d("success----" + (responseBody == null ? "" : new String(responseBody)));
                                                // Failures go through code 3, which closes the
                                                // progress dialog and shows a toast.
                                                HandlerUtils.sendMessageHandler(uploadHandler, 3, "message", "发布失败");
                                            }
                                        }

                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logs.e(e, "");
                                HandlerUtils.sendMessageHandler(uploadHandler, 3, "message", "发布失败");
                            }
                        }
                    }.start();


                } else {
                    // Nothing was disabled on this path, so the user can correct the fields and
                    // tap commit again.
                    ToastUtil.show(JiazhengUploadActivity.this,"请填写所有带*号的栏目");
                }


            }
        });

        // Both spinners read their entries from string-array resources; the displayed text of the
        // current choice is what the upload sends.
        ArrayAdapter<CharSequence> adapterType = ArrayAdapter.createFromResource(
                this, R.array.jiazheng_type, R.layout.qdt_spinner_item);
        adapterType.setDropDownViewResource(R.layout.qdt_spinner_dropdown_item);
        mJiazhengUploadType.setAdapter(adapterType);

        ArrayAdapter<CharSequence> adapterLocation = ArrayAdapter.createFromResource(
                this, R.array.jiazheng_location, R.layout.qdt_spinner_item);
        adapterLocation.setDropDownViewResource(R.layout.qdt_spinner_dropdown_item);
        mJiazhengUploadLocation.setAdapter(adapterLocation);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp.drr is static, so without this the picks of a closed screen would still be in the
        // list when the screen opens again.
        Bimp.drr.clear();
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    /**
     * onActivityResult runs before this, so a new camera shot is already in Bimp.drr when the grid
     * redraws here, as it does on every return to the screen.
     */
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.update();
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Posts CHANGE_PICTURE to the handler below instead of notifying directly, so the refresh
         * runs on the main thread that created the handler.
         */
        public void update() {
            Message message = new Message();
            message.what = CHANGE_PICTURE;
            handler.sendMessage(message);
        }

        public int getCount() {
            // One extra slot for the add tile: no picks give one tile, nine picks give ten.
            return (Bimp.drr.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through ViewHolder, so a reused view still carries the bitmap and
            // visibility of whatever it showed before.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Reset first: the add-photo image and VISIBLE undo a recycled tile's old thumbnail or
            // GONE state before this position is bound.
            holder.image.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.lk_add_photo));
            holder.image.setVisibility(View.VISIBLE);


            if (position < Bimp.drr.size()) {
                try {
                    // The thumbnail is decoded from the path on every bind; if that throws
                    // IOException the tile keeps the add-photo image set above.
                    holder.image.setImageBitmap(ImageUtils.revitionImageSize(Bimp.drr.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
                Logs.d("drr---" + Bimp.drr.get(position) + "   " + position + "  " + Bimp.drr.size());

            } else {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lk_add_photo));
                // Hide the add tile once nine pictures are picked
                if (position == 9) {
                    // Only a list of exactly nine paths puts the add tile at index 9, and
                    // onActivityResult stops adding camera shots at that count.
                    holder.image.setVisibility(View.GONE);
                }
            }

            return convertView;

        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Runs on the thread that built the adapter and calls notifyDataSetChanged through the
         * activity's adapter field, which Init set to this same adapter.
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case CHANGE_PICTURE:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Saves to DCIM under a timestamp name. "kk" is a 24-hour clock, so each second of a day
     * gets its own name.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        DateFormat df = new DateFormat();
        String filename = df.format("yyyyMMdd_kkmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // The Uri handed to the camera and the string kept in path name the same file, so the path
        // stored later matches where the camera wrote.
        Uri imgUri = Uri.fromFile(new File(PATH, filename));
        path = PATH+"/"+filename;

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture arrives with another result code and adds nothing, so path is
        // ignored until the next successful shot.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // Caps the list at nine, which matches the hidden add tile at position 9. The
                    // second RESULT_OK test is already implied.
                    if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
                        // Only the path string is stored; the grid picks it up when onResume calls
                        // update.
                        Bimp.drr.add(path);
                        Logs.d("path--" + path);
                    }
                    break;
            }
        }
    }

    public class PopupWindows extends PopupWindow {

        /**
         * The constructor builds and shows the popup, so creating the object is enough; the grid's
         * click listener keeps no reference to it.
         */
        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.group_item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(null);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    takePhoto();
                    // The camera screen has already been started by takePhoto, and the popup is
                    // closed behind it.
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The gallery picker is started without a request code, so nothing comes back
                    // to onActivityResult; the grid only redraws from Bimp.drr in onResume.
                    Intent intent = new Intent(JiazhengUploadActivity.this,
                            ImageBucketActivity.class);

                    startActivity(intent);

                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

}
