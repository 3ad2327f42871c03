package com.zennotec.qdwireless.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.fragment.UserInfoFragment;
import com.zennotec.qdwireless.model.StatService;

public class UserinfoActivity extends BaseActivity implements
        UserInfoFragment.OnFragmentInteractionListener{

    /**
     * Set only in onCreate; the back and home handlers below use it, so they assume onCreate has
     * already run.
     */
    private UserInfoFragment userInfoFragment = null;

    @Override
    public void onBackPressed() {
        // The fragment's result code is returned to the caller on every exit path, whether back
        // key, action bar or home item.
        setResult(userInfoFragment.getResultCode());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setupTitle("用户信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int code = userInfoFragment.getResultCode();
                setResult(code);
                finish();
            }
        });
        if (savedInstanceState != null) {
            userInfoFragment = (UserInfoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_info);
        }
        if (userInfoFragment == null) {
            userInfoFragment = new UserInfoFragment();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_info,userInfoFragment)
                .show(userInfoFragment)
                .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            int code = userInfoFragment.getResultCode();
            setResult(code);
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"用户个人信息页面");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Permission results are forwarded straight to the fragment, which is the part of this
        // screen that handles them.
        userInfoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"用户个人信息页面");
    }
}
