/*
 * Shows a single-list popup of fixed filter options chosen by the type string ("dengji", "area",
 * "area2" or "other"). Each option is a one-entry map from display label to code. A click reports
 * the type, position, label and code to the listener and then dismisses. The highlighted row is
 * set from outside through setData, and a type matching none of the four strings leaves the list
 * empty.
 */
package com.zennotec.qdwireless.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseHospitalPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Display order is list order. Each map holds exactly one key (the label) and its value (the
     * code).
     */
    private ArrayList<HashMap<String,String>> lvData;
    /**
     * Position of the highlighted row. It defaults to 0, so the first option is highlighted until
     * setData is called.
     */
    private int choose_dengji;
    private ListView lv_dengji;
    private Activity activity;
    private ListAdapter adapter;
    private OnSelectedListener onSelectedListener;
    private String type;

    public ChooseHospitalPopupWindow(Activity activity, String type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // PopupWindow heights are in pixels, so this is a fixed 640 px regardless of screen
        // density.
        setHeight(640);
        setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        setBackgroundDrawable(cd);

        lvData = new ArrayList<>();
        // TextUtils.equals accepts null, so a null type simply matches no branch.
        if (TextUtils.equals(type, "dengji")) {

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("全部等级", "0");
            lvData.add(map1);

            HashMap<String, String> map7 = new HashMap<>();
            // Codes do not follow list position. Here position 1 carries code "7" and position 2
            // carries "5", so the listener receives both values.
            map7.put("三级甲等", "7");
            lvData.add(map7);

            HashMap<String, String> map6 = new HashMap<>();
            map6.put("三级乙等", "5");
            lvData.add(map6);

            HashMap<String, String> map4 = new HashMap<>();
            map4.put("二级甲等", "3");
            lvData.add(map4);

            HashMap<String, String> map3 = new HashMap<>();
            map3.put("二级乙等", "2");
            lvData.add(map3);

            HashMap<String, String> map5 = new HashMap<>();
            map5.put("专科医院", "1");
            lvData.add(map5);
        } else if (TextUtils.equals(type, "area")) {

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("全部区市", "0");
            lvData.add(map1);

            HashMap<String, String> map2 = new HashMap<>();
            map2.put("市南区", "1");
            lvData.add(map2);

            HashMap<String, String> map3 = new HashMap<>();
            map3.put("市北区", "2");
            lvData.add(map3);

            HashMap<String, String> map4 = new HashMap<>();
            map4.put("李沧区", "4");
            lvData.add(map4);

            HashMap<String, String> map5 = new HashMap<>();
            map5.put("崂山区", "3");
            lvData.add(map5);

            HashMap<String, String> map6 = new HashMap<>();
            map6.put("城阳区", "5");
            lvData.add(map6);

            HashMap<String, String> map7 = new HashMap<>();
            map7.put("黄岛区", "6");
            lvData.add(map7);

            HashMap<String, String> map8 = new HashMap<>();
            map8.put("即墨市", "7");
            lvData.add(map8);

            HashMap<String, String> map9 = new HashMap<>();
            map9.put("胶州市", "8");
            lvData.add(map9);

            HashMap<String, String> map11 = new HashMap<>();
            map11.put("平度市", "10");
            lvData.add(map11);

            HashMap<String, String> map10 = new HashMap<>();
            map10.put("莱西市", "11");
            lvData.add(map10);
        } else if (TextUtils.equals(type, "area2")) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("全城", "0");
            lvData.add(map1);

            HashMap<String, String> map2 = new HashMap<>();
            map2.put("市南区", "370202");
            lvData.add(map2);

            HashMap<String, String> map3 = new HashMap<>();
            map3.put("市北区", "370203");
            lvData.add(map3);

            HashMap<String, String> map13 = new HashMap<>();
            map13.put("四方区", "370205");
            lvData.add(map13);

            HashMap<String, String> map9 = new HashMap<>();
            map9.put("黄岛区", "370211");
            lvData.add(map9);

            HashMap<String, String> map5 = new HashMap<>();
            map5.put("崂山区", "370212");
            lvData.add(map5);

            HashMap<String, String> map4 = new HashMap<>();
            map4.put("李沧区", "370213");
            lvData.add(map4);

            HashMap<String, String> map6 = new HashMap<>();
            map6.put("城阳区", "370214");
            lvData.add(map6);

            HashMap<String, String> map7 = new HashMap<>();
            map7.put("胶州市", "370281");
            lvData.add(map7);

            HashMap<String, String> map8 = new HashMap<>();
            map8.put("即墨市", "370282");
            lvData.add(map8);

            HashMap<String, String> map10 = new HashMap<>();
            map10.put("平度市", "370283");
            lvData.add(map10);

            HashMap<String, String> map11 = new HashMap<>();
            map11.put("胶南市", "370284");
            lvData.add(map11);

            HashMap<String, String> map12 = new HashMap<>();
            map12.put("莱西市", "370285");
            lvData.add(map12);
        } else if (TextUtils.equals(type, "other")) {
            HashMap<String, String> map3 = new HashMap<>();
            // The first option in this set has code "4", not "0" or "1", so callers must use the
            // reported code rather than the position.
            map3.put("按折扣", "4");
            lvData.add(map3);

            HashMap<String, String> map0 = new HashMap<>();
            map0.put("按距离", "1");
            lvData.add(map0);

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("按评分", "2");
            lvData.add(map1);

            HashMap<String, String> map2 = new HashMap<>();
            map2.put("按人气", "3");
            lvData.add(map2);
        }



        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_dengji, null);
        lv_dengji = (ListView) contentView.findViewById(R.id.lv_dengji);
        adapter = new ListAdapter();
        lv_dengji.setAdapter(adapter);
        lv_dengji.setOnItemClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the single key of the clicked map as the label and looks up its value as the code.
        // For type "dengji" and position 1 this reports name 三级甲等 and code "7". choose_dengji is
        // not changed here, so the caller updates the highlight through setData.
        onSelectedListener.onSelected(type, position, lvData.get(position).keySet().iterator().next().toString(), lvData.get(position).get(lvData.get(position).keySet().iterator().next().toString()));
        dismiss();
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lvData.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, and caches its TextView in the
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_dengji, null);
                ViewHolder holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The label is the map's only key, read the same way as in onItemClick.
            holder.tv_title.setText(lvData.get(position).keySet().iterator().next().toString());

            // The colour is reset on every bind so recycled rows don't keep an old highlight.
            if (choose_dengji == position) {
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
     * Moves the highlight to the given row and refreshes the list so visible rows are redrawn.
     */
    public void setData(int choose_dengji) {
        this.choose_dengji = choose_dengji;
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(String type, int position, String name, String code);
    }
}
