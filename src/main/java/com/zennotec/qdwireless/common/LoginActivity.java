package com.zennotec.qdwireless.common;

import android.os.Bundle;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.fragment.AuthorFragment;
import com.zennotec.qdwireless.fragment.PhoneLoginFragment;

import app.ui.LoadingDialog;

/**
 * Login screen: hosts the phone login form, which sets RESULT_OK and finishes on success, and
 * lends it the loading dialog.
 */
public class LoginActivity extends BaseActivity implements AuthorFragment.DataCallback {

    private LoadingDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupTitle("登录", null);
        progressDialog = new LoadingDialog(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_content, new PhoneLoginFragment())
                    .commit();
        }
    }

    public LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    /** A login made by AuthorFragment's icons: the result is OK, as for the phone form. */
    @Override
    public void onData(String data) {
        setResult(RESULT_OK);
        finish();
    }
}
