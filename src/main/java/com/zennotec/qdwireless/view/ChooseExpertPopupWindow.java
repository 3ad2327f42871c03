/*
 * Shows a full-screen two-list picker: hospitals on one side and the departments (Ks) of the
 * chosen hospital on the other. The fields choose_hospital and choose_ks are shared by both
 * adapters and both click handlers, so every redraw reflects the current pair. Picking a hospital
 * resets the department and reports the hospital. Picking a department reports both. setList has
 * to run before any list is shown or clicked, because it creates the department adapter.
 * setOnSelectedListener has to run before the first click, and a tap on the shade view dismisses
 * the window.
 */
package com.zennotec.qdwireless.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.Hospital;
import com.zennotec.qdwireless.entity.Ks;

import java.util.ArrayList;

public class ChooseExpertPopupWindow extends PopupWindow implements View.OnClickListener {
    private ListView lv_choosehospital;
    private ListView lv_chooseks;
    private Activity activity;
    private View shade;
    private OnSelectedListener onSelectedListener;
    private ArrayList<Hospital> lvData_hospital;
    /**
     * Index into lvData_hospital; KsAdapter reads this hospital's department list, so it must stay
     * within range of that list.
     */
    private int choose_hospital = 0;
    /**
     * -1 matches no row, so no department is highlighted and every department row draws in black.
     */
    private int choose_ks = -1;
    private KsAdapter adapterKs;
    private HospitalAdapter adapterHospital;

    public ChooseExpertPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A fully transparent drawable, so only the inflated layout's own colours show around the
        // lists.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);

        lvData_hospital = new ArrayList<>();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_chooseexpert, null);
        lv_choosehospital = (ListView) contentView.findViewById(R.id.lv_choosehospital);
        lv_chooseks = (ListView) contentView.findViewById(R.id.lv_chooseks);
        shade = contentView.findViewById(R.id.shade);
        adapterHospital = new HospitalAdapter();
        lv_choosehospital.setAdapter(adapterHospital);
        lv_choosehospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the hospital already chosen returns early, so the listener is not
                // called again and the current department choice is kept.
                if (position == choose_hospital) {
                    return;
                }
                choose_hospital = position;
                // The old department index belongs to the previous hospital's list, so it is
                // cleared. Both adapters are then refreshed so the highlight moves and KsAdapter's
                // count is read from the new hospital.
                choose_ks = -1;
                adapterHospital.notifyDataSetChanged();
                adapterKs.notifyDataSetChanged();
                Hospital tempHosptal = lvData_hospital.get(choose_hospital);
                onSelectedListener.onSelectedHospital(choose_hospital, tempHosptal.getYy_name(), tempHosptal.getYy_id());
                // Choosing the first hospital row closes the popup at once. Any other row keeps it
                // open and scrolls the department list back to its first item.
                if (position == 0) {
                    dismiss();
                } else {
                    lv_chooseks.setSelection(0);
                }
            }
        });
        lv_chooseks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the chosen hospital's getLvData() list, which is the same
                // list KsAdapter is showing.
                choose_ks = position;
                adapterKs.notifyDataSetChanged();
                Hospital tempHosptal = lvData_hospital.get(choose_hospital);
                onSelectedListener.onSelectedKs(
                        choose_hospital, tempHosptal.getYy_name(), tempHosptal.getYy_id(),
                        choose_ks, tempHosptal.getLvData().get(choose_ks).getSub_cname(), tempHosptal.getLvData().get(choose_ks).getSub_cid()
                );
            }
        });
        shade.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Replaces the hospital list with a new ArrayList holding the same Hospital objects. The
     * hospital list is refreshed, and a fresh department adapter is bound, which reads entry
     * choose_hospital. The list therefore needs at least choose_hospital + 1 entries.
     */
    public void setList(ArrayList<Hospital> lv_data) {
        lvData_hospital.clear();
        lvData_hospital = new ArrayList<>(lv_data);
        adapterHospital.notifyDataSetChanged();

        adapterKs = new KsAdapter();
        lv_chooseks.setAdapter(adapterKs);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Restores an earlier pair of indices and scrolls the department list to choose_2. Row
     * highlights follow these indices the next time rows are bound.
     */
    public void setData(int choose_1, int choose_2) {
        choose_hospital = choose_1;
        choose_ks = choose_2;
        lv_chooseks.setSelection(choose_2);
    }

    /**
     * One row per hospital. Rows are recycled through a ViewHolder kept in the view tag.
     */
    private class HospitalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lvData_hospital.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Hospital tempData = lvData_hospital.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_chooseclinics, null);
                ViewHolder holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv_title.setText(tempData.getYy_name());

            // The background is set on every bind because a recycled row keeps the colour of the
            // hospital it showed last. The chosen hospital is white and the others are grey.
            if (choose_hospital == position) {
                convertView.setBackgroundColor(0xffffffff);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#E1E1E1"));
            }
            return convertView;
        }
        private class ViewHolder {
            TextView tv_title;
        }
    }

    /**
     * Always lists the departments of whichever hospital choose_hospital points at, so a hospital
     * change only needs a notifyDataSetChanged.
     */
    private class KsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lvData_hospital.get(choose_hospital).getLvData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Ks tempData = lvData_hospital.get(choose_hospital).getLvData().get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_choosesubclinics, null);
                ViewHolder holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv_title.setText(tempData.getSub_cname());

            // The text colour is reset on each bind for recycled rows. The chosen department is
            // blue and all others are black.
            if (choose_ks == position) {
                holder.tv_title.setTextColor(Color.parseColor("#08448D"));
            } else {
                holder.tv_title.setTextColor(0xff000000);
            }
            return convertView;
        }
        private class ViewHolder {
            TextView tv_title;
        }
    }

    /**
     * The hospital callback gets its position, name and id. The department callback adds the
     * department's position, name and id to the hospital's.
     */
    public interface OnSelectedListener {
        void onSelectedHospital(int position, String name, String id);
        void onSelectedKs(int position_hospital, String name_hospital, String id_hospital, int position_ks, String name_ks, String id_ks);
    }

}
