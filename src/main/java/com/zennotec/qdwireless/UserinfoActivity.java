/*
 * Shows the user-info screen, which holds a UserInfoFragment, and reports page start and end to
 * Baidu Mobile Stats. Leaving by the Up button or Back hands the fragment's result code back to
 * the caller before finishing.
 */
package com.zennotec.qdwireless;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.fragment.UserInfoFragment;

public class UserinfoActivity extends BaseActivity implements UserInfoFragment.OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The fragment is looked up from the layout by id each time, so it must be present in
            // activity_userinfo; its code becomes this activity's result.
            UserInfoFragment fragment = (UserInfoFragment) getFragmentManager().findFragmentById(R.id.userinfo_fragment);
            int code = fragment.getResultCode();
            setResult(code);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "用户个人信息页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "用户个人信息页面");
    }

    /**
     * super is not called; Back is handled the same way as Up so that the result code is set
     * before finish.
     */
    @Override
    public void onBackPressed() {
        UserInfoFragment fragment = (UserInfoFragment) getFragmentManager().findFragmentById(R.id.userinfo_fragment);
        int code = fragment.getResultCode();
        setResult(code);
        finish();
    }
}
