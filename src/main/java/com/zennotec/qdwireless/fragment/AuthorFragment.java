/*
 * Shows three tappable icons from fragment_author and passes login results on to its host
 * activity. onAttach takes two things from the host: the DataCallback listener and the
 * LoginActivity's progress dialog. onClick shows that dialog once it has confirmed the network is
 * up. onActivityResult picks out results for loginRequestCode with RESULT_OK and hands the "data"
 * string extra to the listener, which onDetach clears.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;

import app.util.DebugLog;
import app.util.NetworkUtil;
import app.util.ToastUtil;

import app.ui.LoadingDialog;

public class AuthorFragment extends Fragment implements View.OnClickListener {
    private LoadingDialog loginHelper;
    private ImageView firstIcon, secondIcon, thirdIcon;
    /**
     * onActivityResult matches results against this request code, so a login screen started for
     * this fragment's result must use it or its result is ignored.
     */
    public static int loginRequestCode = 404;

    // 声明接口
    public interface DataCallback {
        void onData(String data);
    }

    private DataCallback listener = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts share one try, so a host that is not a DataCallback also skips the dialog
            // lookup; the exception message is only logged. onClick needs loginHelper, so the host
            // must be a LoginActivity that implements DataCallback.
            listener = (DataCallback) activity;
            loginHelper = ((LoginActivity) activity).getProgressDialog();
        } catch (Exception e) {
            DebugLog.log(getContext(), e.getMessage());
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here is the view inflated by onCreateView, so all three ids must exist in
        // fragment_author.
        firstIcon = getView().findViewById(R.id.first_icon);
        firstIcon.setOnClickListener(this);

        secondIcon = getView().findViewById(R.id.second_icon);
        secondIcon.setOnClickListener(this);

        thirdIcon = getView().findViewById(R.id.third_icon);
        thirdIcon.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_author, container, false);
    }

    @Override
    public void onClick(View v) {
        // With no network, the toast is shown and the loading dialog is not, for every icon.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showShortToast(getActivity(), "无网络!");
            return;
        }

        loginHelper.showLoading();
        switch (v.getId()) {
            case R.id.first_icon:

                break;
            case R.id.second_icon:

                break;
            case R.id.third_icon:

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
           // A result without an extras bundle skips the callback, while a bundle without a "data"
           // key passes null to onData.
           Bundle bundle = data.getExtras();
           if (bundle != null) {
               String info = bundle.getString("data");

               listener.onData(info);
           }
        }
    }
}
