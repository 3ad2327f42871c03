/*
 * Shows one doctor's session for a chosen date and half-day, lets the user pick a numbered slot on
 * a wheel, and books it for the patient passed in by the caller. onCreate reads the hospital,
 * doctor, date, time and patient extras. loadDoctorInfo then fetches the session, fills the header
 * views and builds timeOptions: a list of single-entry maps from slot id to label, padded with two
 * blank rows at each end. The wheel's listener writes selectedIndex, and submitOrder uses that
 * index to take the slot id from the same padded list. A submit first needs a logged-in user; a
 * successful reply goes as JSON to FinishRegistrationActivity.
 */
package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.MixtureTextView;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import http.ResponseHandler;

import image.AvatarDisplayListener;
import image.ImageOptions;

import app.util.DebugLog;
import app.util.HttpHelper;
import app.util.JsonValuesUtil;

import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRegistrationDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageView avatarView;
    private ImageView vipView;
    private TextView doctorNameView;
    private TextView titleView;
    private TextView hospitalNameView;
    private MixtureTextView infoView;

    private WheelView wheelView;
    private ProgressLayout progressLayout;
    private LoadingDialog progressDialog;

    private String hospitalId;
    private String doctorId;
    private String doctorName;
    private String subCategoryId;
    private String title;

    /**
     * Each element holds exactly one entry, slot id to display label. The two blank rows at each
     * end use the empty string as both key and value.
     */
    private ArrayList<HashMap> timeOptions;
    /**
     * This is an index into the padded timeOptions list. The start value 2 skips the two leading
     * blank rows, so with no wheel movement the first real slot is chosen.
     */
    private int selectedIndex = 2;

    /**
     * Both values come from intent extras and default to 0 when absent. time is 1 for morning, and
     * any other value is shown as afternoon.
     */
    private int date;
    private int time;
    private ScrollView scrollView;

    private String patientName, patientSex, patientIdentity, patientMobile;

    private TextView submitButton;

    private void loadDoctorInfo() {
        // The query path carries hospital, doctor, date and time in a fixed order. Whichever
        // branch runs, the loading state is cleared only once the response is handled.
        HttpHelper.getNoCache("https://registration-api.example/api/guahao.php?in=Doctor_of_day/hospital/" + hospitalId + "/doc_id/" + doctorId + "/date/" + date + "/time/" + time, null, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseStr = new String(responseBody);
                try {
                    JSONObject result = new JSONObject(responseStr);
                    if (!TextUtils.isEmpty(result.optString("success"))) {
                        new AlertDialog.Builder(OrderRegistrationDetailActivity.this)
                                .setMessage(result.optString("failure_msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                })
                                .create().show();
                    } else {
                        ContentValues doc = JsonValuesUtil.toContentValues(result);
                        ImageLoader.getInstance().displayImage(doc.getAsString("avatar_url"),
                                avatarView, ImageOptions.defaultOptions(), new AvatarDisplayListener());

                        doctorName = doc.getAsString("doc_name");
                        if (doctorName.contains("100")) {
                            vipView.setVisibility(View.VISIBLE);
                        } else {
                            vipView.setVisibility(View.GONE);
                        }
                        doctorNameView.setText(doctorName);

                        titleView.setText(title);
                        hospitalNameView.setText(doc.getAsString("hospital_name"));

                        // The server date is expected as year-month-day with dashes. The first
                        // dash becomes 年, the remaining one becomes 月, and 日 is added, so Y-M-D
                        // reads Y年M月D日.
                        infoView.setText(" 您要预约的" + doc.getAsString("clinic_name") + " " + doctorName + "医生 "
                                + doc.getAsString("date").replaceFirst("-", "年").replace("-", "月") + "日"
                                + (time == 1 ? "上午" : "下午") + "共放号" + doc.getAsString("count") + "个 剩余" + doc.getAsString("remain") + "个");

                        JSONObject timeOptionsJson = result.optJSONObject("time_options");
                        ArrayList<Integer> array = new ArrayList<Integer>();
                        // An empty "time_options" object means the server gave no slot list. A
                        // single row built from "current_num" is offered instead. If the key is
                        // absent, optJSONObject returns null and the same single row is offered.
                        if (timeOptionsJson != null && timeOptionsJson.keys().hasNext()) {
                            // Each key must be an integer string, since it is parsed with
                            // Integer.parseInt. Sorting the parsed numbers orders the slots
                            // numerically, so 9 comes before 10. A plain string sort would put 10
                            // before 9.
                            Iterator<String> keys = timeOptionsJson.keys();
                            while (keys.hasNext()) {
                                array.add(Integer.parseInt(keys.next().toString()));
                            }
                            Collections.sort(array);

                            for (int i = 0; i < array.size(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // The key is rebuilt from the parsed integer, and the label is
                                // looked up in the JSON with that string. A key like "07" would
                                // become "7" and miss its label.
                                map.put(array.get(i) + "", timeOptionsJson.optString(array.get(i) + ""));
                                timeOptions.add(map);
                            }
                        } else {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // The label is built from "current_num", and the same value becomes
                            // the slot id that submitOrder sends.
                            map.put(doc.getAsString("current_num"), "您将预约第" + doc.getAsString("current_num") + "号");
                            timeOptions.add(map);
                        }

                        // Pad blank entries at both ends so the wheel can center the first and last options
                        for (int i = 0; i < 2; i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("", "");
                            timeOptions.add(i, map);
                            map.put("", "");
                            timeOptions.add(map);
                        }
                        wheelView.setItems(timeOptions);
                    }
                } catch (JSONException e) {
                    // A malformed body shows the error state. The loading flag below is still
                    // cleared afterwards.
                    progressLayout.showError();
                }

                progressLayout.setLoading(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressLayout.showError();
            }

        });
    }

    protected void submitOrder() {
        // Until loadDoctorInfo fills the list, timeOptions is empty. So 2 >= 0 holds and a tap
        // does nothing rather than indexing an empty list.
        if (selectedIndex >= timeOptions.size()) {
            return;
        }
        progressDialog.showLoading();
        RequestParams params = new RequestParams();
        params.put("yyid", hospitalId);
        params.put("doc_id", doctorId);
        params.put("ks_id", subCategoryId);
        params.put("date", date);
        // Each row has a single key, so the first key is the slot id. On a blank padding row it is
        // the empty string.
        params.put("time_id", timeOptions.get(selectedIndex).keySet().iterator().next().toString());
        params.put("patient_name", patientName);
        params.put("identity", patientIdentity);
        params.put("patient_sex", patientSex);
        params.put("mobile", patientMobile);
        params.put("time", time);
        params.put("doctor", doctorName);
        // The token comes from the current user model. onClick only reaches submitOrder after
        // isLogin succeeds.
        params.put("token", UserModel.sharedInstance(this).getToken());
        params.put("action", "add");
        DebugLog.log(this, params.toString());

        HttpHelper.sendRequest("https://orders-api.example/api/guahao/orders", params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseStr = new String(responseBody);
                try {
                    final JSONObject result = new JSONObject(responseStr);
                    // Only the exact string "fail" in "result" counts as a rejection. Any other
                    // parsed reply, including one without "result", is treated as success and
                    // forwarded whole.
                    if (TextUtils.equals(result.optString("result"), "fail")) {
                        new AlertDialog.Builder(OrderRegistrationDetailActivity.this)
                                .setCancelable(false)
                                .setTitle("提示")
                                .setMessage(result.optString("error"))
                                .setPositiveButton("确定", null)
                                .create().show();
                    } else {
                        Intent intent = new Intent(OrderRegistrationDetailActivity.this, FinishRegistrationActivity.class);
                        intent.putExtra("json", result.toString());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON leaves the booking state unknown. The toast
                    // therefore tells the user to check later instead of claiming failure.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(OrderRegistrationDetailActivity.this, "无法确认预约结果，请稍后查询", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(OrderRegistrationDetailActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The intent is made before the branch and is final so the dialog's button
                // listener can fill in the login target later.
                final Intent intent = new Intent();
                if (!UserModel.sharedInstance(OrderRegistrationDetailActivity.this).isLogin()) {
                    new AlertDialog.Builder(OrderRegistrationDetailActivity.this)
                            .setTitle("提示")
                            .setMessage("您还没有登录，请先登录")
                            .setPositiveButton("去登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    intent.setClass(OrderRegistrationDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                } else {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_registration_detail);
        // The right-hand title action starts RegistrationActivity rather than just closing this
        // screen.
        setupTitle("确认挂号", null, "返回首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderRegistrationDetailActivity.this, RegistrationActivity.class));
            }
        });

        // The list must exist before loadDoctorInfo runs, because its callback appends to it and
        // submitOrder reads its size.
        timeOptions = new ArrayList<>();

        progressLayout = (ProgressLayout) findViewById(R.id.progress);
        progressLayout.initView();
        progressLayout.setLoading(true);
        avatarView = (ImageView) findViewById(R.id.avatar);
        vipView = (ImageView) findViewById(R.id.vip);
        doctorNameView = (TextView) findViewById(R.id.doctor_name);
        titleView = (TextView) findViewById(R.id.title);
        hospitalNameView = (TextView) findViewById(R.id.hospital_name);
        infoView = (MixtureTextView) findViewById(R.id.info);
        wheelView = (WheelView) findViewById(R.id.wheel_view);
        submitButton = (TextView) findViewById(R.id.submit);
        scrollView = (ScrollView) findViewById(R.id.detail);

        Intent intent = getIntent();
        hospitalId = intent.getStringExtra("hospital_id");
        subCategoryId = intent.getStringExtra("sub_cid");
        doctorId = intent.getStringExtra("doc_id");
        title = intent.getStringExtra("title");
        date = intent.getIntExtra("date", 0);
        time = intent.getIntExtra("time", 0);

        patientName = getIntent().getStringExtra("patient_name");
        patientSex = getIntent().getStringExtra("patient_sex");
        patientIdentity = getIntent().getStringExtra("identity");
        patientMobile = getIntent().getStringExtra("patient_mobile");

        // The offset of 2 pairs with the two blank rows added at each end of timeOptions. This
        // lets the first and last real slot sit in the wheel's center.
        wheelView.setOffset(2);
        loadDoctorInfo();

        submitButton.setOnClickListener(this);

        scrollView.setOnTouchListener(this);
        wheelView.setOnTouchListener(this);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // The index is stored as reported by the wheel. submitOrder applies it straight to
                // the padded timeOptions list with no adjustment.
                OrderRegistrationDetailActivity.this.selectedIndex = selectedIndex;
            }
        });

        // The dialog is created last, yet it is ready before any submit can happen, because
        // submitOrder only runs from a click after onCreate returns.
        progressDialog = new LoadingDialog(this);
        progressDialog.setLoadingText("正在提交中，请稍后…");
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with onPageStart in onResume under the same page label, so each visible
        // period is recorded as one page session.
        StatService.onPageEnd(this, "确认挂号");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "确认挂号");
    }

    // Lets the wheel keep its drag gestures while it sits inside the scroll view
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.detail:
                // Touching the scroll view area lets the wheel's parent intercept again. This
                // restores normal scrolling after an earlier wheel touch blocked it.
                findViewById(R.id.wheel_view).getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case R.id.wheel_view:
                // While the wheel is touched, its parent may not steal the gesture, so vertical
                // drags turn the wheel instead of scrolling the page.
                view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event unconsumed, so the scroll view and wheel still do their
        // own touch handling.
        return false;
    }
}
