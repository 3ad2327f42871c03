/*
 * Lets the user pick up to six images, add text with emoji, and post them. onCreate fills the
 * image grid from the "data" extra, and the add tile gets more images from the camera or
 * ImagePickerActivity through onActivityResult. Pressing send uploads pickedImgs one at a time:
 * uploadImage compresses and posts a file, and handleUploadImgResult collects the returned URL and
 * starts the next upload. After the last upload, sendMessage posts the text with the comma-joined
 * URLs and returns the server reply as the result. The fields uploaded_img_paths and upload_index
 * carry progress between uploads, and uploadFail resets them.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.entity.ImageEntry;
import com.zennotec.qdwireless.fragment.DaoDaoFragment;
import com.zennotec.qdwireless.fragment.LoginFragment;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.zennotec.qdwireless.view.CheckableImageView;
import com.rey.material.app.BottomSheetDialog;
import com.wq.emoj.ChatEmoji;
import com.wq.emoj.EmojHelper;
import com.wq.emoj.ResizeLayout;
import com.wq.wq_lib.DisplayHelper;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class SendImageActivity extends BaseActivity implements View.OnClickListener {
    private final int REQUEST_CODE_TAKE_IMG = 3;
    private final int REQUEST_CODE_PICK_IMG = 2;
    /**
     * Side length in pixels of each square grid cell, computed once in onCreate; zero until then.
     */
    private int gvItemW = 0;
    private int gvPadding = 0;
    private GridLayout gridLayout;
    private ArrayList<ImageEntry> pickedImgs = new ArrayList<>();
    /**
     * Output file chosen by takePhoto; onActivityResult reads it back when the camera returns
     * RESULT_OK.
     */
    private String temImgPath = "";
    /**
     * Recreated each time the add tile is tapped; the sheet buttons dismiss whichever instance is
     * current.
     */
    private BottomSheetDialog mBottomSheetDialog = null;
    private ProgressDialog pd;
    /**
     * Longest edge in pixels that compressImage scales an image down to.
     */
    private final int IMAGE_MAX_SIZE = 1024;
    private Button btn_send;
    private EditText editText;
    private RecyclerView emojGridView;
    private CheckableImageView iv_emoj;
    private ResizeLayout resizeLayout;
    private View input_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pd = new ProgressDialog(SendImageActivity.this);
        pd.setMessage(getString(R.string.loading));
        // Three cells fill the width after 56dp is taken off; for example, if 56dp is 168px on a
        // 1080px screen, each cell is (1080-168)/3 = 304px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        gvItemW = (screenWidth - DisplayHelper.dp2px(this, 16 + 40)) / 3;
        gvPadding = DisplayHelper.dp2px(this, 4);
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        // A shrinking layout height is treated as the soft keyboard opening and a growing one as
        // it closing; the handler switches between the text input and the emoji grid.
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                S.i(h + "--" +oldh);
                if (h < oldh)
                    softKeyboardHander.obtainMessage(SOFT_KEYBOARD_VISIBALE).sendToTarget();
                else
                    softKeyboardHander.obtainMessage(SOFT_KEYBOARD_HIDE).sendToTarget();
            }
        });
        gridLayout = (GridLayout) findViewById(R.id.grid_layout);
        btn_send = (Button) findViewById(R.id.btn_send);
        editText = (EditText) findViewById(R.id.et_content);
        iv_emoj = (CheckableImageView) findViewById(R.id.iv_emoj);
        emojGridView = (RecyclerView) findViewById(R.id.grid_recycledview);
        emojGridView.setLayoutManager(new GridLayoutManager(SendImageActivity.this,7));
        input_layout = findViewById(R.id.input_layout);

        // The emoji adapter is set from a posted runnable, so it runs on the main thread only
        // after onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                List<ChatEmoji> data = EmojHelper.getInstace(SendImageActivity.this).getEmojis();
                emojGridView.setAdapter(new EmojAdapter(SendImageActivity.this,data));
            }
        });
        // Images passed in by the caller seed the list before the first grid build.
        ArrayList<ImageEntry> intentData = getIntent().getParcelableArrayListExtra("data");
        if (intentData != null && intentData.size() > 0) {
            pickedImgs.addAll(intentData);
        }

        updateGridView(pickedImgs);
    }

    /**
     * Rebuilds every grid cell from the list. It stops adding thumbnails once six cells exist, so
     * a longer list still shows only six, and the add tile appears only while fewer than six cells
     * are used.
     */
    private void updateGridView(List<ImageEntry> data) {
        gridLayout.removeAllViews();
        for (int i = 0; data != null && i < data.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.BLACK);
            ImageLoader.getInstance().displayImage("file://" + data.get(i).path, imageView);
            addChildToGridView(imageView);
            // Returning here also skips the add tile, because the grid is full.
            if(gridLayout.getChildCount()>=6)
                return;
        }
        if(gridLayout.getChildCount()<6) {
            ImageView iv_add = new ImageView(this);
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View diaView = getLayoutInflater().inflate(R.layout.activity_selected_pic_dia, null);

                    Button btn_take = (Button) diaView.findViewById(R.id.btn_take);
                    btn_take.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();
                            takePhoto();
                        }
                    });
                    Button btn_pick = (Button) diaView.findViewById(R.id.btn_pick);
                    btn_pick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();
                            Intent intent = new Intent(SendImageActivity.this, ImagePickerActivity.class);
                            // Tells the picker how many images are already chosen.
                            intent.putExtra("image_picker_picked_count", pickedImgs.size());
                            startActivityForResult(intent, REQUEST_CODE_PICK_IMG);
                        }
                    });
                    Button btn_cancel = (Button) diaView.findViewById(R.id.btn_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    mBottomSheetDialog = new BottomSheetDialog(SendImageActivity.this);
                    mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.contentView(diaView);
                    mBottomSheetDialog.show();
                }
            });
            iv_add.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv_add.setImageResource(R.drawable.icon_add_photo);
            addChildToGridView(iv_add);
        }
    }

    private void addChildToGridView(View childView) {
        int childCount = gridLayout.getChildCount();
        // Cells go left to right in rows of three; the fifth child (count 4) lands at row 1,
        // column 1.
        GridLayout.Spec spec_row = GridLayout.spec(childCount / 3);
        GridLayout.Spec spec_column = GridLayout.spec(childCount % 3);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(spec_row, spec_column);
        lp.height = lp.width = gvItemW;
        lp.setMargins(gvPadding, gvPadding, gvPadding, gvPadding);
        gridLayout.addView(childView, lp);
    }

    /**
     * Uploads one image and relies on the response handler to continue the chain. The empty-text
     * check is repeated here because every image in the chain passes through this method.
     */
    private void uploadImage(String filePath) {
        final String replyContent = editText.getText().toString();
        if (replyContent.length() < 1) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
            return;
        }


        RequestParams params = new RequestParams();
        params.put("picparam", "originalPhoto,100000,100000|mediumPhoto,1024,1024");
        params.put("channel", "zhqd");
        // Uploads a downscaled JPEG copy when compression works, otherwise the original path.
        final String temPath=compressImage(filePath);
        S.i(temPath);
        try {
            params.put("Filedata", new File(temPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        S.i(params.toString());
        // The progress dialog is shown after the request is queued; it is dismissed by uploadFail
        // or by sendMessage's handler.
        SampleHttpClient.post("http://pic.upload-host.example/upload/upload_channel.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String res = new String(bytes);
                S.i(res);
                // The result is handled before the temporary copy is removed, so the next upload
                // may already be queued at that point.
                handleUploadImgResult(res);
                try{
                    // Only a copy made by compressImage is deleted; the user's original file is
                    // kept.
                    if(!temPath.equals(filePath) && new File(temPath).exists()){
                        new File(temPath).delete();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    S.i(new String(bytes));
                }
                uploadFail();
            }


        });
        pd.show();

    }

    /**
     * Returns the path of a JPEG no larger than IMAGE_MAX_SIZE on its longest edge, or the
     * original path if decoding or writing fails. It reads only the bounds first, decodes at a
     * reduced sample size to save memory, then scales to the exact target size.
     */
    private String compressImage(String imagePath){
        float scaleFactor = 1;
        // The copy is named from the source path's hash, so the same source always maps to the
        // same file in external storage.
        String temPath=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+imagePath.hashCode()+".jpg";
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int bmH = bmOptions.outHeight;
        int bmW = bmOptions.outWidth;
        int max_wh = Math.max(bmH, bmW);
        if (max_wh > IMAGE_MAX_SIZE) {
            // A 3000x2000 image gives scaleFactor 3000/1024 = 2.93.
            scaleFactor =   max_wh*1.0f/ IMAGE_MAX_SIZE;
        }
        S.i(scaleFactor+"-"+Math.round(scaleFactor));
        // Rounded to 3 for that example, so the decoder samples the image down before the exact
        // scaling below.
        bmOptions.inSampleSize = Math.round(scaleFactor);
        bmOptions.inJustDecodeBounds=false;
        Bitmap tem;
        try {
            // A null bitmap or running out of memory falls back to uploading the untouched
            // original.
            tem= BitmapFactory.decodeFile(imagePath, bmOptions);
            if (tem == null)
                return imagePath;
            S.i(bmW+"-"+bmH+"-"+tem.getByteCount());
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            return imagePath;
        }

        // Dividing by the unrounded factor gives the exact target: 3000x2000 becomes 1024x682.
        Bitmap bitmap=Bitmap.createScaledBitmap(tem,(int)(bmW/scaleFactor),(int)(bmH/scaleFactor), true);
        try {
            FileOutputStream out = new FileOutputStream(new File(temPath));
            // Written as JPEG at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
            S.i("-"+bitmap.getWidth()+"-"+bitmap.getHeight()+"-"+bitmap.getByteCount());
            tem.recycle();
            return temPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Comma-separated URLs of the images uploaded so far, in the order of pickedImgs.
     */
    private String uploaded_img_paths = "";
    private int upload_index=0;
    private void handleUploadImgResult(String res) {
        S.i(res);
        try {
            if (!res.startsWith("http://")) {
                uploadFail();
            } else {
                uploaded_img_paths += res;
                upload_index++;
                S.i(uploaded_img_paths);
                if(upload_index<pickedImgs.size()) {
                    uploaded_img_paths+=",";
                    uploadImage(pickedImgs.get(upload_index).path);
                }else {
                    sendMessage(uploaded_img_paths);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadFail();
        }
    }

    /**
     * Resets the chain so that the next send starts again from the first image.
     */
    private void uploadFail(){
        if (pd.isShowing())
            pd.dismiss();
        uploaded_img_paths = "";
        upload_index=0;
        Toast.makeText(this, "图片上传失败请重新尝试！", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the text and the image URL list. Network errors from this request do not reach
     * uploadFail; only the handler's onFinish dismisses the dialog.
     */
    private void sendMessage(final String imgs) throws Exception {
        final String replyContent = editText.getText().toString();
        if (replyContent.length() < 1) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
            return;
        }
        // Matches each [#...#] marker as briefly as possible, so "a [#42#] b [#7#]" yields two
        // separate markers.
        Pattern p = Pattern.compile("\\[#.+?#\\]");
        Matcher m = p.matcher(replyContent);
        RequestParams params = DaoDaoFragment.getEncryptParams(this);
        params.add("a", "post");
        params.add("Com_user", SmartApplication.getDaodaoNum(this));
        params.add("mid", LoginFragment.getUid(SendImageActivity.this));
        String newtxt = replyContent;
        // [#id#] markers become reply_to params and are stripped from the text
        while (m.find()) {
            String reply_to = m.group(0);
            // Each marker adds one reply_to value holding the text between the brackets, such as
            // "42".
            params.add("reply_to", reply_to.replace("[#", "").replace("#]", ""));
            // Removes every copy of the marker text, so "hi [#42#] there" is sent as "hi  there".
            newtxt = newtxt.replace(reply_to, "");
        }
        params.add("user_sns_id", LoginFragment.getUserName(SendImageActivity.this));
        params.add("user_avatar", LoginFragment.getFace(SendImageActivity.this));
        // The text is URL-encoded as UTF-8 before it goes into the parameters.
        params.add("Com_text", URLEncoder.encode(newtxt,"UTF-8"));
        params.add("images", imgs);
        S.i(params.toString());
        SampleHttpClient.post("http://posts.upload-host.example/daodaopost.php", params, new SimpleHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String res = new String(bytes);
                Intent result=new Intent();
                // The raw server reply is returned to the caller under the "data" extra.
                result.putExtra("data",res);
                setResult(RESULT_OK,result);
                finish();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

        pd.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are added after the existing ones, so the grid keeps the earlier choices
        // first.
        if (resultCode == RESULT_OK && requestCode==REQUEST_CODE_PICK_IMG) {
            ArrayList<ImageEntry> imgs = data.getParcelableArrayListExtra("data");
            if (imgs != null) {
                pickedImgs.addAll(imgs);
                updateGridView(pickedImgs);
            }
        }

        if (resultCode == RESULT_OK && requestCode==REQUEST_CODE_TAKE_IMG) {
            // The camera was given temImgPath as its output, so that path is added without reading
            // the returned intent.
            pickedImgs.add(new ImageEntry.Builder(temImgPath).build());
            updateGridView(pickedImgs);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The up arrow asks for confirmation, the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            showExitDia();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoj:
                // Toggling the emoji state before hiding the keyboard lets the resize handler show
                // the emoji grid when the keyboard closes.
                iv_emoj.setChecked(!iv_emoj.isChecked());
                hideSoftKeyboard();
                break;
            case R.id.btn_send:
                if (editText.getText().length() < 1) {
                    Toast.makeText(this, "请输入内容！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (pickedImgs.size() < 1) {
                    Toast.makeText(this, "请选择图片！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Resets the chain state so that a retry after a failure starts from the first
                // image.
                if (pickedImgs.size() > 0) {
                    uploaded_img_paths = "";
                    upload_index = 0;
                    uploadImage(pickedImgs.get(0).path);
                } else {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    private void takePhoto() {
        // A timestamped name in external storage gives each capture its own file.
        temImgPath = Environment.getExternalStorageDirectory() + File.separator + "temPic" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(temImgPath)));
        startActivityForResult(intent, REQUEST_CODE_TAKE_IMG);
    }

    @Override
    public void onBackPressed() {
        showExitDia();
    }

    /**
     * The dialog cannot be dismissed by tapping outside; only the positive button closes the
     * activity.
     */
    private void showExitDia() {
        new MaterialDialog.Builder(SendImageActivity.this)
                .title("退出此次编辑？")
                .content("")
                .positiveText("退出")
                .positiveColor(Color.RED)
                .negativeText("取消")
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                })
                .show();
    }

    private static final int SOFT_KEYBOARD_HIDE  = 0;
    private static final int SOFT_KEYBOARD_VISIBALE  = 1;
    /**
     * Created while the activity is constructed, so messages from the resize listener are handled
     * on that thread's looper.
     */
    private Handler softKeyboardHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            S.i(msg.toString());
            switch(msg.what){
                // When the keyboard closes, the emoji grid takes its place if the emoji toggle is
                // on; otherwise the input bar is hidden but still takes up its space.
                case SOFT_KEYBOARD_HIDE:
                    if(iv_emoj.isChecked()){
                        emojGridView.setVisibility(View.VISIBLE);
                    }else {
                        input_layout.setVisibility(View.INVISIBLE);
                    }
                    break;
                // An open keyboard always wins: the grid is removed and the emoji toggle is
                // cleared.
                case SOFT_KEYBOARD_VISIBALE:
                    input_layout.setVisibility(View.VISIBLE);
                    emojGridView.setVisibility(View.GONE);
                    iv_emoj.setChecked(false);
                    break;
            }
        }
    };

    private final void hideSoftKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard when it is showing; HIDE_NOT_ALWAYS skips the hide if
        // the keyboard was opened explicitly.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label passed here must match the one in onPause so that the two calls pair up
        // as one page view.
        StatService.onPageStart(this, "叨叨发图页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "叨叨发图页面");
    }

    /**
     * Shows emoji as 48dp tall image cells in the seven-column grid; tapping one inserts its span
     * into the text field.
     */
    class EmojAdapter extends RecyclerView.Adapter<EmojAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView;
            }
        }

        private List<ChatEmoji> data = new ArrayList<>();
        private Context context;

        public EmojAdapter(Context context, List<ChatEmoji> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(context);
            ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dip2px(context,48));
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding=dip2px(context,8);
            iv.setPadding(padding,padding,padding,padding);
            return new ViewHolder(iv);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ChatEmoji emoj = data.get(position);
            holder.iv.setImageResource(emoj.getId());
            // The emoji is stored on the view so that the shared click code can read which item
            // was tapped.
            holder.iv.setTag(emoj);

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatEmoji em = (ChatEmoji) v.getTag();
                    S.i(em.getCharacter());
                    SpannableString spannableString = EmojHelper.getInstace(SendImageActivity.this).addEmojToSpan(SendImageActivity.this, em.getId(), em.getCharacter());
                    S.i(spannableString.toString());
                    // The span goes in at the start of the current selection, so emoji appear at
                    // the cursor, not at the end of the text.
                    int index = editText.getSelectionStart();
                    editText.getText().insert(index, spannableString);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Rounds to the nearest pixel: at density 2.75, 48dp gives 48*2.75+0.5 = 132.5, which
         * truncates to 132.
         */
        private int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
