package com.zennotec.qdwireless.wireless.violateRegulations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCar;

/** Adds a car to the violation list: its plate and the last characters of its frame number (VIN). */
public class AddCarAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qdt_add_car_act);
        findViewById(R.id.btn_save_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate = ((EditText) findViewById(R.id.et_plate_num)).getText().toString().trim().toUpperCase();
                String vin = ((EditText) findViewById(R.id.et_car_num)).getText().toString().trim().toUpperCase();
                if (plate.length() < 6 || vin.length() < 4) {
                    Toast.makeText(AddCarAct.this, "请输入车牌号和车架号后四位以上", Toast.LENGTH_SHORT).show();
                    return;
                }
                ViolateRegulationCar car = new ViolateRegulationCar();
                car.setPlateNum(plate);
                car.setCarNum(vin);
                car.setTypeId("02");
                car.setTypeName("小型汽车");
                DefaultApplication.daoSession.getViolateRegulationCarDao().insert(car);
                finish();
            }
        });
    }
}
