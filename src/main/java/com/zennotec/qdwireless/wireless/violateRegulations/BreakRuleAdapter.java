package com.zennotec.qdwireless.wireless.violateRegulations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCar;

import java.util.List;

/** The saved cars: plate and, once queried, the number of violations; each row carries its car as tag. */
public class BreakRuleAdapter extends BaseAdapter {
    private Context context;
    private List<ViolateRegulationCar> data;

    public BreakRuleAdapter(Context context, List<ViolateRegulationCar> data) {
        this.context = context;
        this.data = data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.qdt_break_rule_item, parent, false);
        ViolateRegulationCar car = data.get(position);
        String plate = car.getPlateNum().startsWith("鲁") ? car.getPlateNum() : "鲁" + car.getPlateNum();
        ((TextView) convertView.findViewById(R.id.tv_car_num)).setText(plate);
        ((TextView) convertView.findViewById(R.id.tv_break_num)).setText(car.getProperty() == null ? "" : "违章:" + car.getProperty());
        convertView.setTag(car);
        return convertView;
    }
}
