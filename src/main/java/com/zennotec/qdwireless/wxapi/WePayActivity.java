/*
 * Shows a payment screen whose button asks a server for payment data and passes it to WeChatPay.
 * The response body is parsed as JSON and handed to pay(). Parsing or payment errors are printed
 * and logged through DebugLog, and HTTP failures are ignored.
 */
package com.zennotec.qdwireless.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zennotec.qdwireless.R;

import app.util.DebugLog;
import app.util.HttpHelper;
import http.ResponseHandler;
import app.util.WeChatPay;

import org.apache.http.Header;
import org.json.JSONObject;

/**@ClassName: WePayActivity
 * @Description: 调起微信支付页面
 *
 */
public class WePayActivity extends AppCompatActivity {

    protected void requestPayment() {
        String url = "https://pay.example/default/pay";
        // Sends no request parameters.
        HttpHelper.sendRequest(url, null, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                // Decoded with the platform default charset.
                String json = new String(responseBody);
                try {
                    JSONObject paymentData = new JSONObject(json);
                    // A new WeChatPay bound to this activity is built for each response.
                    WeChatPay weChatPay = new WeChatPay("YOUR_WECHAT_APP_ID", WePayActivity.this);
                    weChatPay.pay(paymentData);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log(WePayActivity.this, e.getMessage());
                }
            }

            // Failures are dropped, so the click produces no visible result.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixin_pay);

        Button payButton = findViewById(R.id.buttonOfPayment);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayment();
            }
        });
    }

}
