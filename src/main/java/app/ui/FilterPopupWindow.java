/*
 * Shows a full-width popup list of filter options and reports the picked option. The constructor
 * fills items from a fixed table chosen by filterType, each item being a one-entry map from a
 * display label to a code string. It then inflates the list and binds FilterAdapter to it. A tap
 * sends filterType, row index, label and code to the registered listener and closes the popup; the
 * highlighted row comes only from setSelectedIndex.
 */
package app.ui;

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

import java.util.ArrayList;
import java.util.HashMap;
import com.zennotec.qdwireless.R;

public class FilterPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private Activity activity;
    private String filterType;
    private FilterAdapter adapter;
    /**
     * Row drawn in the highlight color. It defaults to 0, so the first row is marked until a
     * caller sets another.
     */
    private int selectedIndex;
    /**
     * Each map holds exactly one key and the label is read back as its first key, so the order of
     * this list, not of any map, gives the row order.
     */
    private ArrayList<HashMap<String, String>> items;
    private OnFilterSelectedListener listener;

    public FilterPopupWindow(Activity activity, String filterType) {
        super(activity);

        this.activity = activity;
        this.filterType = filterType;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed 640 px height, whatever the row count or screen density.
        setHeight(640);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        items = new ArrayList<>();
        // Labels are shown to the user and codes are returned to the listener. In the first three
        // tables the first row carries code "0", while "other" has no such row. Any other
        // filterType leaves items empty, so the popup shows no rows.
        if (TextUtils.equals(filterType, "dengji")) {
            HashMap<String, String> hashMap1 = new HashMap<>();
            hashMap1.put("全部等级", "0");
            items.add(hashMap1);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("三级甲等", "7");
            items.add(hashMap2);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put("三级乙等", "5");
            items.add(hashMap3);
            HashMap<String, String> hashMap4 = new HashMap<>();
            hashMap4.put("二级甲等", "3");
            items.add(hashMap4);
            HashMap<String, String> hashMap5 = new HashMap<>();
            hashMap5.put("二级乙等", "2");
            items.add(hashMap5);
            HashMap<String, String> hashMap6 = new HashMap<>();
            hashMap6.put("专科医院", "1");
            items.add(hashMap6);
        } else if (TextUtils.equals(filterType, "area")) {
            HashMap<String, String> hashMap1 = new HashMap<>();
            hashMap1.put("全部区市", "0");
            items.add(hashMap1);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("市南区", "1");
            items.add(hashMap2);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put("市北区", "2");
            items.add(hashMap3);
            HashMap<String, String> hashMap4 = new HashMap<>();
            // Codes do not follow row order: here row 3 has "4" and row 4 has "3", so callers
            // should use the returned code, not the index.
            hashMap4.put("李沧区", "4");
            items.add(hashMap4);
            HashMap<String, String> hashMap5 = new HashMap<>();
            hashMap5.put("崂山区", "3");
            items.add(hashMap5);
            HashMap<String, String> hashMap6 = new HashMap<>();
            hashMap6.put("城阳区", "5");
            items.add(hashMap6);
            HashMap<String, String> hashMap7 = new HashMap<>();
            hashMap7.put("黄岛区", "6");
            items.add(hashMap7);
            HashMap<String, String> hashMap8 = new HashMap<>();
            hashMap8.put("即墨市", "7");
            items.add(hashMap8);
            HashMap<String, String> hashMap9 = new HashMap<>();
            hashMap9.put("胶州市", "8");
            items.add(hashMap9);
            HashMap<String, String> hashMap10 = new HashMap<>();
            hashMap10.put("平度市", "10");
            items.add(hashMap10);
            HashMap<String, String> hashMap11 = new HashMap<>();
            hashMap11.put("莱西市", "11");
            items.add(hashMap11);
        }else if (TextUtils.equals(filterType, "area2")) {
            HashMap<String, String> hashMap1 = new HashMap<>();
            hashMap1.put("全城", "0");
            items.add(hashMap1);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("市南区", "370202");
            items.add(hashMap2);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put("市北区", "370203");
            items.add(hashMap3);
            HashMap<String, String> hashMap4 = new HashMap<>();
            hashMap4.put("四方区", "370205");
            items.add(hashMap4);
            HashMap<String, String> hashMap5 = new HashMap<>();
            hashMap5.put("黄岛区", "370211");
            items.add(hashMap5);
            HashMap<String, String> hashMap6 = new HashMap<>();
            hashMap6.put("崂山区", "370212");
            items.add(hashMap6);
            HashMap<String, String> hashMap7 = new HashMap<>();
            hashMap7.put("李沧区", "370213");
            items.add(hashMap7);
            HashMap<String, String> hashMap8 = new HashMap<>();
            hashMap8.put("城阳区", "370214");
            items.add(hashMap8);
            HashMap<String, String> hashMap9 = new HashMap<>();
            hashMap9.put("胶州市", "370281");
            items.add(hashMap9);
            HashMap<String, String> hashMap10 = new HashMap<>();
            hashMap10.put("即墨市", "370282");
            items.add(hashMap10);
            HashMap<String, String> hashMap11 = new HashMap<>();
            hashMap11.put("平度市", "370283");
            items.add(hashMap11);
            HashMap<String, String> hashMap12 = new HashMap<>();
            hashMap12.put("胶南市", "370284");
            items.add(hashMap12);
            HashMap<String, String> hashMap13 = new HashMap<>();
            hashMap13.put("莱西市", "370285");
            items.add(hashMap13);
        }else if (TextUtils.equals(filterType, "other")) {
            HashMap<String, String> hashMap1 = new HashMap<>();
            hashMap1.put("按折扣", "4");
            items.add(hashMap1);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("按距离", "1");
            items.add(hashMap2);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put("按评分", "2");
            items.add(hashMap3);
            HashMap<String, String> hashMap4 = new HashMap<>();
            hashMap4.put("按人气", "3");
            items.add(hashMap4);
        }

        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // popup's own width and height set its size.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_filter_popup, null);
        listView = rootView.findViewById(R.id.list);
        adapter = new FilterAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setContentView(rootView);
    }

    /**
     * notifyDataSetChanged redraws the visible rows so the highlight moves at once.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A listener must be set first, otherwise this call throws NullPointerException. For "area" at
     * position 3 it reports label 李沧区 and code "4". selectedIndex is not changed here, so the
     * caller must call setSelectedIndex to move the highlight for next time.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onFilterSelected(filterType, position, items.get(position).keySet().iterator().next().toString(),
                items.get(position).get(items.get(position).keySet().iterator().next().toString()));
        dismiss();
    }

    /**
     * Serves rows straight from items. getItem returns null and getItemId returns 0, so the id
     * passed to onItemClick is always 0 and rows are read by position.
     */
    private class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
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
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered; its label view is
            // cached in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_filter, null);
                viewHolder = new ViewHolder();
                viewHolder.label = convertView.findViewById(R.id.label);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.label.setText(items.get(position).keySet().iterator().next().toString());
            // Every bind sets the color in both branches, so a recycled row never keeps the
            // highlight of its previous position.
            if (selectedIndex == position) {
                viewHolder.label.setTextColor(Color.parseColor("#08448D"));
            } else {
                viewHolder.label.setTextColor(Color.BLACK);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(String filterType, int index, String text, String value);
    }
}
