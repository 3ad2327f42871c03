/*
 * Collects a six-character plate number, a four-character code and a car type from a spinner,
 * checks them, and sends them as a GET query with fixed tags and the guest id. If the response's
 * "status" is 1, the user's input is merged into the returned JSON and wrapped in a CarEntity.
 * That entity goes back to the caller as the RESULT_OK extra "data", and the screen closes. Any
 * other status shows the server's "message". The launching intent must carry, under "data", a
 * ContentValues whose keys are the plates already added.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zennotec.qdwireless.model.StatService;
import com.github.johnpersano.supertoasts.SuperToast;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.entity.CarEntity;
import com.zennotec.qdwireless.fragment.LoginFragment;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    EditText et_plateNum, et_vin;
    Spinner spinner;
    ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        // The dialog is built once and reused for every submission: commit shows it and the
        // response handler's onFinish hides it.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_plateNum = (EditText) findViewById(R.id.et_plateNum);
        et_vin = (EditText) findViewById(R.id.et_evin);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.car_type, R.layout.add_car_type_layout));
        spinner.setOnItemSelectedListener(this);
        // Preselects the second entry, so a spinner left untouched submits type "02".
        spinner.setSelection(1);
        // Places the cursor after any text the layout already puts in the plate field.
        et_plateNum.setSelection(et_plateNum.getText().length());

    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"添加违章查询车辆信息页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"添加违章查询车辆信息页面");
    }

    /**
     * Each check returns early with a toast, so no request is sent unless the plate is exactly six
     * characters and the code exactly four.
     */
    private void commit() {
        final String plateNum = et_plateNum.getText().toString();
        if (plateNum.length() != 6) {
            showToast("请输入正确的汽车牌照号码！");
            return;
        }
        final String evin = et_vin.getText().toString();
        if (evin.length() != 4) {
            showToast("请输入正确的车辆识别码！");
            return;
        }

        Intent intent = getIntent();
        ContentValues addedPlatNum = intent.getParcelableExtra("data");
        // The duplicate test looks only at keys, so it works only if the caller stores each added
        // plate as a key; a match stops before any network call.
        if (addedPlatNum.containsKey(plateNum)) {
            showToast("该车辆已经添加！");
            return;
        }
        // Spinner positions start at 0 while the server codes start at 1, and the two-digit zero
        // pad turns position 0 into "01" and position 1 into "02".
        final int type = spinner.getSelectedItemPosition() + 1;
        RequestParams params = new RequestParams();
        params.add("carnum", plateNum);
        params.add("evin", evin);
        params.add("cartype", String.format("%02d", type));
        params.add("from", "wuxianqingdao");
        params.add("os", "android");
        params.add("guestid", LoginFragment.getGuestureid(this));
        S.i(params.toString());
        SampleHttpClient.get("http://traffic.news.example/wzcx/wzcx.php", params, new SimpleHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getInt("status") == 1) {
                        // The local input is added to the server JSON so the CarEntity constructor
                        // can read plate, code and type next to the returned fields.
                        jsonObject.put("plateNum", plateNum);
                        jsonObject.put("evin", evin);
                        jsonObject.put("carType", type);
                        CarEntity carEntity = new CarEntity(jsonObject);
                        S.i(carEntity.toString());
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("data", carEntity);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("添加失败，请稍后重试！");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Checked first, so dismiss is skipped when the dialog is no longer on screen.
                if (pd.isShowing())
                    pd.dismiss();
            }
        });
        // Shown once the request has been handed to the client.
        pd.show();


    }

    private void showToast(String message) {

        // The toast lasts 3500 ms and uses the scale animation.
        SuperToast superToast = SuperToast.create(this, message, 3500);

        superToast.setAnimations(SuperToast.Animations.SCALE);
        superToast.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }


    /**
     * The selection is read from the spinner at commit time, so nothing is tracked here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
