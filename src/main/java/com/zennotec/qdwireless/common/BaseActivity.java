package com.zennotec.qdwireless.common;

import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoadingDialog;

/**
 * Base of the newer screens: the action bar title with its back and right-hand buttons, the
 * status bar, a loading dialog and the toast/message helpers.
 */
public class BaseActivity extends AppCompatActivity {

    private View.OnClickListener backListener = null;
    private String rightText = null;
    private View.OnClickListener rightListener = null;
    private LoadingDialog loadingDialog = null;

    /**
     * Full screen without a title; called before setContentView.
     */
    protected void setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the title with a back arrow; a null listener makes back finish the screen.
     */
    protected void setupTitle(String title, View.OnClickListener backListener) {
        setupTitle(title, backListener, null, null);
    }

    /**
     * As above, with a text button on the right of the action bar.
     */
    protected void setupTitle(String title, View.OnClickListener backListener, String rightText, View.OnClickListener rightListener) {
        this.backListener = backListener;
        this.rightText = rightText;
        this.rightListener = rightListener;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        invalidateOptionsMenu();
    }

    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightText != null) {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, rightText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (backListener != null) {
                backListener.onClick(null);
            } else {
                finish();
            }
            return true;
        }
        if (item.getItemId() == Menu.FIRST && rightListener != null) {
            rightListener.onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    protected void showLoading(String message, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
