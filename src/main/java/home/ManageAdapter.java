/*
 * Lists vehicle entries, one row each. A row shows the upper-cased plate number, with a prefix
 * character added when it is missing, and the frame number, plus edit and delete buttons for
 * entries with status 1. Row taps and both buttons report to one optional OnItemActionListener
 * with the position and an action string of "edit", "del" or "info".
 */
package home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;

import bean.VehicleItem;

public class ManageAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Replaced by the constructor's list, which getItem and getView read directly.
     */
    ArrayList<VehicleItem> items = new ArrayList();
    private OnItemActionListener listener = null;

    public interface OnItemActionListener {
        /**
         * action is one of "edit", "del" or "info"; position indexes the list given to the
         * constructor.
         */
        void onAction(int position, String action);
    }

    public ManageAdapter(Context context, ArrayList<VehicleItem> vehicleItems) {
        this.context = context;
        this.items = vehicleItems;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so the button row
        // starts from its layout's visibility each time.
        View row = LayoutInflater.from(this.context).inflate(R.layout.car_list_item, viewGroup, false);
        VehicleItem vehicleItem = this.items.get(position);
        TextView plateView = (TextView) row.findViewById(R.id.plate_num);
        TextView frameView = (TextView) row.findViewById(R.id.evin);
        String plate = vehicleItem.getPlateNumber().toUpperCase();
        // Checks anywhere in the plate, not just the start; e.g. "a123" becomes the prefix
        // character followed by "A123".
        if (!plate.contains("鲁")) {
            plate = "鲁" + plate;
        }
        plateView.setText(plate);
        frameView.setText("车架号:" + vehicleItem.getFrameNumber());
        LinearLayout buttonLayout = (LinearLayout) row.findViewById(R.id.layout_btn);
        // Only status 1 shows the buttons; other statuses keep the visibility the layout declares.
        if (vehicleItem.getStatus() == 1) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        TextView editButton = (TextView) row.findViewById(R.id.edit_btn);
        TextView deleteButton = (TextView) row.findViewById(R.id.del_btn);
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ManageAdapter.this.listener != null) {
                    ManageAdapter.this.listener.onAction(position, "edit");
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ManageAdapter.this.listener != null) {
                    ManageAdapter.this.listener.onAction(position, "del");
                }
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ManageAdapter.this.listener != null) {
                    ManageAdapter.this.listener.onAction(position, "info");
                }
            }
        });
        return row;
    }
}
