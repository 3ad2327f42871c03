/*
 * Checkout screen for paying a merchant: it loads the user's points for one store entry, lets the
 * user type an amount, shows the discounted price, the saving and what is left to pay, then places
 * an order and hands the returned payment fields to the WeChat SDK. onCreate starts
 * getBusinessPay, whose response fills jifen and offset. onEditorAction, the points switch and the
 * confirm button all pass the typed amount through fromatXiaoFei and then calculateXiaoFei, which
 * read the shared isOffset and offset fields. The confirm button recalculates before sendOrder
 * because the order posts the discounted price currently on screen.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.model.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.rey.material.widget.Switch;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wq.wqutil_lib.SampleHttpClient;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessPayActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private TextView tv_after;
    private TextView tv_save;
    private EditText et_consumption;
    private TextView tv_zhe;
    private TextView tv_integral;
    private Switch switch_push;
    private TextView tv_pay;
    private TextView tv_comfirm;
    /**
     * Whole yuan the points can cover, derived from jifen by getFormatJiFen; stays 0 until the
     * points request succeeds.
     */
    private int offset;
    /**
     * Mirrors the switch, set only in onClick; decides whether offset is subtracted from the price
     * and whether the points are sent with the order.
     */
    private boolean isOffset;
    private ProgressLayout progress_layout;
    /**
     * Launch intent, read for "ccid" (points lookup and order), "id" (order) and "zhe" (discount).
     */
    private Intent intent;
    /**
     * Raw point count as the server returned it, shown as is and sent unchanged as "s_j" when
     * points are applied.
     */
    private String jifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
        progress_layout.init();
        // The spinner stays up until the points response arrives.
        progress_layout.showProgress(true);
        intent = getIntent();
        tv_after = (TextView) findViewById(R.id.tv_after);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_consumption = (EditText) findViewById(R.id.et_consumption);
        tv_zhe = (TextView) findViewById(R.id.tv_zhe);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        switch_push = (Switch) findViewById(R.id.switch_push);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
        getBusinessPay();
        et_consumption.setOnEditorActionListener(this);
        switch_push.setOnClickListener(this);
        tv_comfirm.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "商家结账");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "商家结账");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_businesspay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getBusinessPay() {
        RequestParams params = new RequestParams();
        params.put("id", intent.getStringExtra("ccid"));
        SampleHttpClient.post("http://api.newsportal.example/api/youhui.php?in=me/get_cc.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String string = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Any other state leaves offset at 0 and jifen unset, and only hides the
                    // spinner.
                    if (TextUtils.equals(jsonObject.optString("state"), "1")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        jifen = data.optString("jifen");
                        // For example "350" points gives 3 yuan.
                        offset = getFormatJiFen(jifen);
                        tv_integral.setText("您共有" + jifen + "个积分，可抵" + offset + "元");
                        tv_zhe.setText(intent.getStringExtra("zhe"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress_layout.showError();
                }
                // Runs after both the success path and a parse error, so the spinner is always
                // hidden once a response body is handled.
                progress_layout.showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progress_layout.showError();
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 设置弹出Keyboard
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is requested each time the window gains focus, so the keyboard opens on the amount
        // field.
        if (hasFocus) {
            et_consumption.setFocusable(true);
            et_consumption.setFocusableInTouchMode(true);
            et_consumption.requestFocus();
        }
    }

    //设置抵扣前，先处理积分，得到格式化处理后的积分：100积分抵1元。
    private int getFormatJiFen(String jifen) {
        try {
            // Integer division drops the remainder: 350 gives 3, 99 gives 0; a null or non-numeric
            // value gives 0 through the catch.
            return Integer.parseInt(jifen) / 100;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed; other actions return false and keep their default
        // handling.
        boolean isConsumed = false;
        String xiaofei = et_consumption.getText().toString().trim();
        // A lone "." is treated like an empty field, because it cannot be parsed as a number; the
        // displays are reset instead.
        if (TextUtils.isEmpty(xiaofei) || TextUtils.equals(xiaofei, ".")) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                isHiddenKeyboard();
                initData();
                isConsumed = true;
            }
        } else {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                isHiddenKeyboard();
                //计算折后消费和节省消费
                calculateXiaoFei(fromatXiaoFei(xiaofei));
                isConsumed = true;
            }
        }
        return isConsumed;
    }

    /**
     * 隐藏键盘
     */
    private boolean isHiddenKeyboard() {
        // Returns true when no focused window token exists or an exception is caught, false after
        // asking the input method to hide.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_push:
                if (switch_push.isChecked()) {
                    isOffset = true;
                } else {
                    isOffset =  false;
                }
                // Recalculating right after the toggle makes the amount to pay reflect the new
                // choice; an empty field or "." is skipped.
                String input = et_consumption.getText().toString().trim();
                if (!TextUtils.isEmpty(input) && !TextUtils.equals(input, ".")) {
                    calculateXiaoFei(fromatXiaoFei(input));
                }
                break;
            case R.id.tv_comfirm:
                String xiaofei = et_consumption.getText().toString().trim();
                if(TextUtils.isEmpty(xiaofei)||TextUtils.equals(xiaofei,".")){
                    Toast.makeText(this,"请输入消费金额！",Toast.LENGTH_SHORT).show();
                }else {
                    // Recalculated first so tv_after holds the current discounted price, which
                    // sendOrder posts as "sale".
                    calculateXiaoFei(fromatXiaoFei(xiaofei));
                    sendOrder();//下订单
                }
                break;
        }
    }

    //格式化消费额度
    private String fromatXiaoFei(String xiaofei) {
        // Callers pass only non-empty input other than "." . A leading dot gets a zero (".5"
        // becomes "0.5"); a trailing dot is dropped ("12." becomes "12"); "1.5" is unchanged.
        if (xiaofei.indexOf(".") == 0) {
            xiaofei = "0" + xiaofei;
        } else if (xiaofei.indexOf(".") == xiaofei.length() - 1) {
            xiaofei = xiaofei.substring(0, xiaofei.length() - 1);
        }
        return xiaofei;
    }

    //计算消费金额
    private void calculateXiaoFei(String xiaofei) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The "zhe" extra is in tenths and must parse as a number: an amount of 200 with zhe "8"
        // gives 200 × 0.8 = 160.
        double after = Double.parseDouble(xiaofei) * (Double.parseDouble(intent.getStringExtra("zhe")) / 10);
        tv_after.setText(String.valueOf(df.format(after)));
        // Saving is the amount minus the discounted price: 200 − 160 = 40.
        double save = Double.parseDouble(xiaofei) - after;
        tv_save.setText("本次消费共为您节省" + df.format(save) + "元");
        if(isOffset){
            // Points are taken off the discounted price and clamped at zero: with offset 3, 160
            // becomes 157.00; with offset 200 it becomes 0.00.
            double pay = Math.max(0, after - offset);
            tv_pay.setText(df.format(pay) + "元");
        }else {
            tv_pay.setText(df.format(after) + "元");
        }
    }

    //数据初始化
    private void initData(){
        // Resets only the three displays; isOffset and the points text are untouched.
        tv_after.setText("0.00");
        tv_save.setText("本次消费共为您节省0.00元");
        tv_pay.setText("0.00元");
    }

    //创建订单
    private void sendOrder() {
        // The dialog can be cancelled with back but not by touching outside; it is dismissed in
        // onFinish and also in the failure paths.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "请稍候……", true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("xmid",intent.getStringExtra("id"));
        params.put("ccid",intent.getStringExtra("ccid"));
        params.put("tongdao","2");
        // The raw text as typed, not the form produced by fromatXiaoFei.
        params.put("yuan",et_consumption.getText().toString());
        params.put("sale",tv_after.getText().toString());
        // Either the full point balance or "0", depending on the switch.
        params.put("s_j",isOffset ? jifen : "0");
        params.put("ip","203.0.113.32");

        SampleHttpClient.post("http://api.newsportal.example/api/youhui.php?in=order/orderup_wx.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String string = new String(bytes);
                System.out.println(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only state "1" opens payment; any other state simply ends with onFinish
                    // dismissing the dialog.
                    if (TextUtils.equals(jsonObject.optString("state"), "1")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(BusinessPayActivity.this, null);
                        //弹出微信支付
                        msgApi.registerApp(data.optString("appid"));
                        PayReq request = new PayReq();
                        request.appId = data.optString("appid");
                        request.partnerId = data.optString("partnerid");
                        request.prepayId= data.optString("prepayid");
                        // A fixed package value; every other payment field comes from the server's
                        // data object.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr= data.optString("noncestr");
                        request.timeStamp= data.optString("timestamp");
                        request.sign= data.optString("sign");
                        msgApi.sendReq(request);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(BusinessPayActivity.this, "请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(BusinessPayActivity.this, "请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }
}
