/*
 * Bottom-anchored, full-width sheet that offers map apps for an address and opens the chosen one
 * through MapUtil. The list passed in decides which rows appear: an entry "gd" shows the
 * tv_map_gaode row and "bd" shows the tv_map_baidu row. A null or empty list leaves the layout's
 * default visibility. Every handled row dismisses the dialog, and a map row opens MapUtil only
 * when the address is non-empty.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;

import essclib.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.MapUtil;

import java.util.ArrayList;

import r.PermissionUtil;

/**
 * 地图选择弹框
 */

@SuppressLint("ValidFragment")
@Keep
public class MapSelectDialog extends DialogFragment implements View.OnClickListener {
    @Keep
    private View mDialog;
    @Keep
    private ArrayList<String> mapList;
    @Keep
    private String mAddress;
    @Keep
    private TextView mTvMapGaode, mTvMapBaidu, mTvMapCancle;

    /**
     * The list and address are kept for later use when the view is built and when a row is
     * clicked.
     */
    @Keep
    public MapSelectDialog(ArrayList<String> list, String address) {
        super();
        this.mapList = list;
        this.mAddress = address;
    }

    @Override
    @Keep
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() returns null when the fragment is not shown as a dialog, so the window setup
        // is skipped in that case.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // BOTTOM gravity plus MATCH_PARENT width makes the dialog a sheet across the foot of
            // the screen.
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
        mDialog = inflater.inflate(R.layout.essc_dialog_mapselect, container);
        initView(mDialog);
        return mDialog;
    }

    @Keep
    private void initView(View view) {
        mTvMapGaode = (TextView) view.findViewById(R.id.tv_map_gaode);
        mTvMapGaode.setOnClickListener(this);
        mTvMapBaidu = (TextView) view.findViewById(R.id.tv_map_baidu);
        mTvMapBaidu.setOnClickListener(this);
        mTvMapCancle = (TextView) view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);
        // For example, ["gd"] shows the gaode row and hides the baidu row; an empty list changes
        // neither row.
        if (mapList != null && mapList.size() > 0) {
            if (mapList.contains("gd")) {
                mTvMapGaode.setVisibility(View.VISIBLE);
            } else {
                mTvMapGaode.setVisibility(View.GONE);
            }
            if (mapList.contains("bd")) {
                mTvMapBaidu.setVisibility(View.VISIBLE);
            } else {
                mTvMapBaidu.setVisibility(View.GONE);
            }
        }


    }

    @Override
    @Keep
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Applied once the dialog has started, so the window spans the width and wraps its
            // content height. The transparent background lets the inflated layout supply the
            // visible panel.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(PermissionUtil.getColorDrawable(getActivity(), android.R.color.transparent));

        }
    }

    @Override
    @Keep
    public void onClick(View v) {
        // Clicks from any other view return without dismissing. Cancel falls through to dismiss,
        // and so do both map rows even when the address is empty.
        if (v.getId() == R.id.tv_map_gaode) {
            LogUtils.e("gaode");
            if (!TextUtils.isEmpty(mAddress))
                MapUtil.openGaoDeMap(mAddress, getActivity());
        } else if (v.getId() == R.id.tv_map_baidu) {
            LogUtils.e("baidu");
            if (!TextUtils.isEmpty(mAddress))
                MapUtil.openBaiDuMap(mAddress, getActivity());
        } else if (v.getId() != R.id.tv_map_cancle) {
            return;
        }
        dismiss();

    }
}
