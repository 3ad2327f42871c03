/*
 * Lets the user take a photo or pick one from the gallery, optionally crops it to a 250×250
 * square, and hands the result back to the caller through setResult. Request code 5 is the camera,
 * 6 the gallery and 7 the crop step, and the returned "path" extra points at tempFile. When the
 * "crop" extra is 1, camera and gallery results go through the crop activity before returning;
 * otherwise they return directly. A missing permission is explained in a dialog first, and the
 * grant callback resumes the chosen action.
 */
package com.zennotec.qdwireless.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.util.PermissionUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectPicActivity extends BaseActivity {
    /**
     * Static, so the path is shared by every instance; each fresh onCreate replaces it with a new
     * timestamped file, while a recreated instance restores its saved path.
     */
    private static File tempFile;
    /**
     * 1 turns on the crop step; it is read from the "crop" extra in onCreate and defaults to 0.
     */
    private int cropMode = 0;

    /**
     * Crops the camera photo in place: the source and the output are the same content URI of
     * tempFile, so the crop result overwrites the original. Read and write access is granted to
     * the named camera package and also through the intent flags.
     */
    private void cropImage(Uri uri) {
        this.grantUriPermission("com.android.camera", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将剪切的图片保存到目标Uri中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", false); //true:不返回uri，false：返回uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 7);
    }

    /**
     * Crops a gallery image, whose URI belongs to another app, and writes the result into tempFile
     * through a file URI instead of back into the source.
     */
    private void cropImageToFile(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));//将剪切的图片保存到目标Uri中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", false); //true:不返回uri，false：返回uri
        startActivityForResult(intent, 7);
    }

    /**
     * Reports tempFile's path whatever URI is passed; the URI travels separately as the intent
     * data.
     */
    private void returnResult(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("path", tempFile.getAbsolutePath());
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Streams the content into tempFile in 8 KB chunks, and try-with-resources closes both
     * streams. Any IOException, including a failure to open either stream, returns false and may
     * leave a partial file.
     */
    private boolean copyToTempFile(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The authority is the package name plus ".provider", so the call resolves only if a
     * FileProvider is declared with that authority.
     */
    private Uri getTempUri() {
        return FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", tempFile);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 6);
    }

    /**
     * The camera app writes the full-size image straight into tempFile through the content URI, so
     * the result for code 5 carries no image of its own.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        startActivityForResult(intent, 5);
    }

    @OnClick({R.id.close_btn, R.id.pick_from_album, R.id.take_photo})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.pick_from_album:
                // Without permission, the dialog's mode (1 for album, 2 for camera) becomes the
                // permission request code handled in onRequestPermissionsResult.
                if (PermissionUtil.hasStorageAccess(this)) {
                    pickFromAlbum();
                } else {
                    showPickDialog(R.layout.request_permission_album, 1);
                }
                break;
            case R.id.take_photo:
                if (PermissionUtil.hasCameraAndStoragePermissions(this)) {
                    takePhoto();
                } else {
                    showPickDialog(R.layout.request_permission_camera, 2);
                }
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed step returns without setting a result and leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5:
                // Both branches rely on tempFile already holding the photo written by the camera.
                if (cropMode == 1) {
                    cropImage(getTempUri());
                } else {
                    returnResult(getTempUri());
                }
                break;
            case 6:
                if (intent == null) {
                    Toast.makeText(this, "无照片数据！", Toast.LENGTH_LONG).show();
                } else {
                    if (cropMode == 1) {
                        cropImageToFile(intent.getData());//裁剪图片
                    } else {
                        // Without cropping the picked image's own URI is returned; "path" is added
                        // only when the image could be copied into tempFile.
                        if (copyToTempFile(intent.getData())) {
                            intent.putExtra("path", tempFile.getAbsolutePath());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case 7:
                // Both crop flows leave their output in tempFile, so its URI is returned whichever
                // flow ran.
                Uri imageUri = getTempUri();
                returnResult(imageUri);//将裁剪完毕的图片返回给调用者
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        ButterKnife.bind(this);
        cropMode = getIntent().getIntExtra("crop", 0);
        String savedPath = savedInstanceState == null ? null : savedInstanceState.getString("tempPath");
        // A fresh start names a new timestamped file in the external storage root. A restored
        // instance reuses the saved path so pending results still find their file.
        tempFile = savedPath != null ? new File(savedPath) : new File(Environment.getExternalStorageDirectory() + File.separator + "temPic" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", tempFile.getAbsolutePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first grant result is checked, which is the first permission in the
                // request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromAlbum();
                } else {
                    Toast.makeText(this, "请先开启相册权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The confirm button is the only route to the system permission request; cancelling the dialog
     * leaves the action undone.
     */
    public void showPickDialog(final int layoutId, final int mode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View layout = layoutInflater.inflate(layoutId, null);
        builder.setView(layout);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window win = dialog.getWindow();
        View btn = layout.findViewById(R.id.confirm_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    PermissionUtil.requestStoragePermissions(SelectPicActivity.this, 1);
                } else {
                    PermissionUtil.requestCameraAndStoragePermissions(SelectPicActivity.this, 2);
                }
                dialog.dismiss();
            }
        });
        // The width is the screen width minus 200 px, applied after show() once the dialog window
        // exists.
        win.setLayout(getResources().getDisplayMetrics().widthPixels - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setBackgroundDrawableResource(R.drawable.shape_dialog_bg);
    }
}
