/*
 * Links a phone number to the account in two steps against one endpoint: act "1" asks for a
 * verification code, and act "2" submits the phone and that code. Both requests start from a copy
 * of the ContentValues passed in the launch intent under "data", and commit turns them into POST
 * parameters. A successful code request disables the code button and starts a countdown driven by
 * the Handler. A successful bind saves the phone through LoginFragment and closes with RESULT_OK.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.fragment.LoginFragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {


    private Button btn_ver;
    private EditText et_phone, et_ver;
    private ProgressDialog pd;

    /**
     * These values double as countdown seconds: 0 ends the countdown and 1 is its last shown tick.
     */
    private final int VER_CODE_MSG = 0;
    private final int BIND_CODE_MSG = 1;
    /**
     * Countdown length in seconds.
     */
    private final int second = 60;

    private AsyncHttpClient client = new AsyncHttpClient();
    private ContentValues intentValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read once; each request copies it, so no request carries parameters added by an earlier
        // one.
        intentValues = getIntent().getParcelableExtra("data");

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));


        btn_ver = (Button) findViewById(R.id.btn_ver);
        et_phone = (EditText) findViewById(R.id.et_phone_num);
        et_ver = (EditText) findViewById(R.id.et_ver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ver:
                getVerCode(et_phone.getText().toString());
                break;
            case R.id.btn_bind:
                bindPhone(et_phone.getText().toString(), et_ver.getText().toString());
                break;
        }
    }

    /**
     * 绑定手机号
     *
     * @param phoneNum 手机号
     * @param verCode  验证码
     */
    private void bindPhone(String phoneNum, String verCode) {
        // Only a minimum length is checked, so any entry of 11 or more characters passes; the code
        // needs at least one character.
        if (phoneNum.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
        } else if (verCode.length() < 1) {
            Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_LONG).show();
        } else {
            ContentValues values = new ContentValues(intentValues);
            values.put("act", "2");
            values.put("phone", phoneNum);
            values.put("code", verCode);
            commit(values, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    String result = new String(res);
                    try {
                        JSONObject json = new JSONObject(result);
                        Toast.makeText(BindPhoneActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                        // The server's "msg" is always shown; only a "result" of "success" saves
                        // the phone and closes the screen, and a malformed body is just logged.
                        if ("success".equals(json.getString("result"))) {
                            LoginFragment.savePhone(BindPhoneActivity.this, et_phone.getText().toString());
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(BindPhoneActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    private void getVerCode(String phoneNum) {
        if (phoneNum.length() < 11) {
            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
        } else {
            ContentValues values = new ContentValues(intentValues);
            values.put("act", "1");
            values.put("phone", phoneNum);
            commit(values, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    String result = new String(res);
                    handleVerMsg(result);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(BindPhoneActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            });
            pd.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"绑定手机页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"绑定手机页面");
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so no tick touches the button after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 处理button
     *
     * @param result 服务器返回的json
     */
    private void handleVerMsg(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            // The countdown starts only when the server reports success, so a failed or rejected
            // request leaves the button usable.
            if ("success".equals(json.getString("result"))) {
                btn_ver.setClickable(false);
                // The first message, with what equal to 60, arrives a second later and starts the
                // chain of ticks.
                handler.sendEmptyMessageDelayed(second, 1000);
            }
            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key in values becomes a string parameter, and a null map posts with no parameters.
     */
    private void commit(ContentValues values, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();

        if (values != null) {
            for (String key : values.keySet()) {
                params.add(key, values.getAsString(key));
            }
        }
        client.post(this, "http://app.news.example/shoujikehuduan/user/web_bind_action.php", params, responseHandler);

    }


    // msg.what carries the seconds left; the button is re-enabled when it reaches 0
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Traced from 60: each tick shows its number and schedules the number one lower a
            // second later (60, 59 … 2, 1). The tick for 1 schedules 0, which restores the label
            // and makes the button clickable again.
            switch (msg.what) {
                case 0:
                    // Clears any queued 0 or 1 messages so a leftover tick cannot overwrite the
                    // restored label.
                    handler.removeMessages(VER_CODE_MSG);
                    handler.removeMessages(BIND_CODE_MSG);
                    btn_ver.setText("获取验证码");
                    btn_ver.setClickable(true);
                    break;
                default:
                    // Removes any queued message with what equal to 1 before this tick schedules
                    // the next one.
                    handler.removeMessages(BIND_CODE_MSG);
                    if (msg.what == BIND_CODE_MSG) {
                        btn_ver.setText((msg.what) + "秒后可重新获取");
                        handler.sendEmptyMessageDelayed(VER_CODE_MSG, 1000);
                    } else {
                        btn_ver.setText((msg.what) + "秒后可重新获取");
                        handler.sendEmptyMessageDelayed((msg.what - 1), 1000);
                    }
                    break;
            }
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
