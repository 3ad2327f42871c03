/*
 * Lets the user pick between a realtime collection screen and a map screen for buses, each shown
 * in one frame that takes the place of a choice panel. onCreate inflates and binds the layout,
 * wires the click handlers, and seeds a local route database once, tracked in shared preferences.
 * The panel and the frame are kept opposite in visibility: choosing a screen hides the panel and
 * shows the frame, while Back or BusBackOnFinished restores the panel. Back first defers to
 * MapFragment's static transState, so the map can leave a sub view before the panel returns.
 */
package com.zennotec.qdwireless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.zennotec.qdwireless.bus.MapFragment;
import com.zennotec.qdwireless.bus.RealTimeCollectFragment;
import com.zennotec.qdwireless.bus.entity.ImportInnerDB;

/**
 * The BusBackListener callback lets RealTimeCollectFragment send the user back to the choice
 * panel.
 */
public class BusRealtimeActivity extends FragmentActivity implements RealTimeCollectFragment.BusBackListener {

    @InjectView(R.id.busChooseLayout)
    View busChooseLayout;
    @InjectView(R.id.content_frame)
    View content_frame;
    @InjectView(R.id.busChooseRealTime)
    View busChooseRealTime;
    @InjectView(R.id.busChooseMap)
    View busChooseMap;

    @InjectView(R.id.indexHeadBackButton)
    ImageView indexHeadBackButton;
    @InjectView(R.id.indexHeadTitle)
    TextView indexHeadTitle;

    @InjectView(R.id.busRealtimeShimmerTextView)
    ShimmerTextView busRealtimeShimmerTextView;

    @InjectView(R.id.busRealtimeShimmerLayout)
    View busRealtimeShimmerLayout;

    @InjectView(R.id.busTelLayout)
    View mBusTelLayout;

    @InjectView(R.id.busTelLayoutjiaoyun)
    View mBusTelLayoutjiaoyun;


    private Fragment mContent;
    /**
     * Each click creates a new fragment and stores it here; an earlier instance is not reused.
     */
    private Fragment mContentMapfragment;
    private Fragment mContentRealtime;

    /**
     * Created only in showShimmer, so hideChooseHandler needs showShimmer to have run before a
     * message arrives.
     */
    Shimmer shimmer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bus_realtime);
        // Binding must follow setContentView, because the lookups search the layout it inflated.
        ButterKnife.inject(this);

        busChooseLayout.setVisibility(View.VISIBLE);

        busChooseRealTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replace removes whatever fragment the frame held, so switching between the two
                // screens never stacks them; no back stack entry is added, which is why onKeyDown
                // handles the return itself.
                mContentRealtime = new RealTimeCollectFragment();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_frame, mContentRealtime).commit();

                busChooseLayout.setVisibility(View.GONE);
                content_frame.setVisibility(View.VISIBLE);
            }
        });

        busChooseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentMapfragment = new MapFragment();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.replace(R.id.content_frame, mContentMapfragment).commit();

                busChooseLayout.setVisibility(View.GONE);
                content_frame.setVisibility(View.VISIBLE);
            }
        });


        indexHeadTitle.setText("公交");
        indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusRealtimeActivity.this.finish();
            }
        });

        // Runs on every creation, but copies only while the preference marker is below 2.
        initDataBases();

        mBusTelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "85929111"));
                startActivity(intent);

            }
        });

        mBusTelLayoutjiaoyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4006916916"));
                startActivity(intent);

            }
        });

    }

    /**
     * Shows the shimmer overlay and starts its text animation, keeping the Shimmer so
     * hideChooseHandler can cancel it.
     */
    private void showShimmer() {
        busRealtimeShimmerLayout.setVisibility(View.VISIBLE);
        shimmer = new Shimmer();
        shimmer.start(busRealtimeShimmerTextView);
    }

    /**
     * Any message, whatever its content, switches from the panel to the frame, hides the overlay
     * and stops the animation.
     */
    Handler hideChooseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            busChooseLayout.setVisibility(View.GONE);
            content_frame.setVisibility(View.VISIBLE);

            busRealtimeShimmerLayout.setVisibility(View.GONE);

            shimmer.cancel();

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first Back event, so holding the key does not
        // step back several levels.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            // While the map is in a state other than main, Back is sent as message 0 to the static
            // map fragment's handler and the panels stay as they are; this relies on
            // mstaticMapfragment being set.
            if (MapFragment.transState != MapFragment.TransState.main) {
                HandlerUtils.sendMessageHandler((MapFragment.mstaticMapfragment).differentViewHandler, 0);
            } else if (content_frame.getVisibility() == View.VISIBLE) {
                busChooseLayout.setVisibility(View.VISIBLE);
                content_frame.setVisibility(View.GONE);
            } else {
                // Only when the choice panel is already showing does Back close the activity.
                finish();
                super.onKeyDown(keyCode, event);
            }

        }
        // true is returned for every key, Back or not, so the event is treated as handled either
        // way.
        return true;
    }

    /**
     * Copies the bundled route database once. The "routesData" value defaults to "0" when missing;
     * any value below 2, such as "0" or "1", starts a copy, and after a successful copy "2" is
     * stored so later starts skip it.
     */
    private void initDataBases() {
        SharedPreferences sp = getSharedPreferences("initDataBase", MODE_PRIVATE);

        String routesState = sp.getString("routesData", "0");

        if (BasicUtils.convertStringToInt(routesState) < 2) {

            try {
                ImportInnerDB.copyDatabase(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
                // Returning here leaves both preference values unwritten.
                return;
            }
            // The marker is written only after the copy succeeded, so a failed copy is retried on a
            // later start.
            try {
                SharedPreferences.Editor editor1 = sp.edit();
                editor1.putString("routesData", "2");
                editor1.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
            }

            try {
                // A fixed "dataTime" value is stored in a separate "updateData" preference file;
                // commit writes it before returning.
                SharedPreferences spUpdate = getSharedPreferences("updateData", MODE_PRIVATE);
                SharedPreferences.Editor editor = spUpdate.edit();
                editor.putString("dataTime", "1419299149");
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e(e, "");
            }

        }

    }


    /**
     * isRealtime is not read; both fragments return to the panel the same way.
     */
    @Override
    public void BusBackOnFinished(boolean isRealtime) {
        busChooseLayout.setVisibility(View.VISIBLE);
        content_frame.setVisibility(View.GONE);
    }
}
