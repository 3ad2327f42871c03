/*
 * Shows a screen with two image buttons and reports the user's choice to the host activity. The
 * host activity is stored as a BusChooseListener in onAttach. onCreateView then inflates the
 * layout, binds the views and wires the click handlers. The handlers call back true for the
 * real-time button and false for the map button. The header back button closes the whole host
 * activity, and onDestroyView unbinds the views.
 */
package com.zennotec.qdwireless.bus;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;

public class BusChooseFragment extends Fragment {

    @InjectView(R.id.busChooseRealTime)
    ImageView busChooseRealTime;
    @InjectView(R.id.busChooseMap)
    ImageView busChooseMap;
    @InjectView(R.id.indexHeadBackButton)
    ImageView indexHeadBackButton;
    @InjectView(R.id.indexHeadTitle)
    TextView indexHeadTitle;
    View mainView;
    /**
     * The host activity, set in onAttach; every choice click is routed through it.
     */
    BusChooseListener mCallback;

    public interface BusChooseListener {
        /**
         * realTime is true when the real-time image was tapped and false when the map image was
         * tapped.
         */
        public void BusChooseOnFinished(boolean realTime);
    }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    	  mainView =
                inflater.inflate(R.layout.bus_realtime_choose, container, false);
          // Must come before the setOnClickListener calls, because the view fields stay null until
          // injected.
          ButterKnife.inject(this,mainView);
          busChooseRealTime.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  mCallback.BusChooseOnFinished(true);
              }
          });
          busChooseMap.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  mCallback.BusChooseOnFinished(false);
              }
          });
          indexHeadTitle.setText("公交");
          indexHeadBackButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Finishes the host activity itself rather than popping this fragment, so the
                  // back button leaves the whole screen.
                  getActivity().finish();
              }
          });
        return mainView;
      }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the inject in onCreateView, dropping the view references while the fragment
        // object may live on.
        ButterKnife.reset(this);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement BusChooseListener; if the cast fails, the exception is only
            // logged and mCallback keeps its previous value.
            mCallback = (BusChooseListener) activity;
        } catch (Exception e) {
            Logs.e(e,"");
           e.printStackTrace();
        }
    }

}
