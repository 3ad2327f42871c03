/*
 * Screen for adding a vehicle or editing one passed in the "data" extra. onCreate builds the form
 * and, in edit mode, pre-fills the fields and changes the title. The submit button runs
 * submitForm. submitForm checks the three text fields, sends them through ApiClient.saveCar with a
 * loading dialog, and closes with RESULT_OK when the server reports errcode 0. onResume and
 * onPause report page start and end to StatService.
 */
package com.zennotec.qdwireless.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.util.ApiClient;

import http.ResponseHandler;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.StatService;

import bean.VehicleItem;

import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Null means add mode. When set from the intent, its id is sent with the save so the server
     * updates that vehicle.
     */
    private VehicleItem carRecord = null;
    LoadingDialog loadingDialog;
    EditText plateEdit;
    EditText vinEdit;
    EditText engineEdit;
    Spinner typeSpinner;

    /**
     * Checks stop at the first field that fails and show its message, so later fields are not
     * examined. Each field must be exactly six characters long; spaces count, so "AB 123" passes.
     */
    private void submitForm() {
        String plateNum = plateEdit.getText().toString();
        if (plateNum.length() != 6) {
            showMessage("请输入正确的汽车牌照号码！");
            return;
        }

        String vin = vinEdit.getText().toString();
        if (vin.length() != 6) {
            showMessage("请输入正确的车辆识别码！");
            return;
        }

        String engineNo = engineEdit.getText().toString();
        if (engineNo.length() != 6) {
            showMessage("请输入正确的发动机号码！");
            return;
        }

        // An empty id is sent when adding a new vehicle.
        String carId = carRecord != null ? carRecord.getId() : "";
        loadingDialog.show();
        // The type argument is always "02"; the spinner's selection is not read here.
        ApiClient.getInstance(this).saveCar(
                carId,
                plateNum,
                vin,
                engineNo, "02", new ResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Decodes the body with the platform default charset.
                        String result = new String(arg2);
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing errcode or errmsg throws a JSONException. The catch below
                            // only prints it, so the screen stays open with no message.
                            if (json.getInt("errcode") == 0) {
                                Intent intent = new Intent();
                                // The result is set before finish so the calling screen receives
                                // RESULT_OK along with an empty intent.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showMessage(json.getString("errmsg"));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitForm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading));

        setupTitle(
                "添加车辆",
                null);

        plateEdit = (EditText) findViewById(R.id.plate_no);
        vinEdit = (EditText) findViewById(R.id.vin);
        engineEdit = (EditText) findViewById(R.id.engine_no);
        typeSpinner = (Spinner) findViewById(R.id.car_type);

        ArrayAdapter<CharSequence> carTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.vehicle_type_arrays, R.layout.car_type_spinner_item);

        typeSpinner.setAdapter(carTypeAdapter);
        typeSpinner.setOnItemSelectedListener(this);

        // Index 1 selects the second entry of the type array.
        typeSpinner.setSelection(1);

        // Places the cursor at the end of any existing plate text.
        plateEdit.setSelection(plateEdit.getText().length());


        carRecord = getIntent().getParcelableExtra("data");

        if (carRecord != null) {
            // Removes every occurrence of that character from the stored plate, so "鲁B12345"
            // becomes "B12345". The result can then pass the six-character check on resubmit.
            String plateNum = carRecord.getPlateNumber().replace("鲁", "");
            plateEdit.setText(plateNum);
            vinEdit.setText(carRecord.getVin());
            engineEdit.setText(carRecord.getEngineNo());

            setupTitle(
                    "编辑车辆",
                    null);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "添加违章查询车辆信息页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "添加违章查询车辆信息页面");
    }
}
