/*
 * Shows a start screen with a start button and a music button, plays background sound through
 * SoundService while it is shown, and cycles a list of image resources in the container rl. The
 * rotation runs on TimerHandler: onResume posts MSG_SHOW_NEXT, showNext puts the next image behind
 * the current one and fades the current one out, and the end of that fade posts the next
 * MSG_SHOW_NEXT one second later. The fading flag is shared by showNext, the fade listener and
 * onResume, so onResume starts no second chain while a fade is running. adIndex survives
 * recreation through the saved-instance bundle.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.main.RootActivity;
import com.zennotec.qdwireless.service.SoundService;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentInteractionListener} interface
 * to handle interaction events.
 */
public class NewVersionFragment extends Fragment implements View.OnClickListener, ViewSwitcher.ViewFactory {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onButtonPressed calls it only while
     * it is non-null.
     */
    private FragmentInteractionListener mListener;
    private ImageView iv_start,iv_music;
    /**
     * Message codes for TimerHandler: only MSG_SHOW_NEXT does work, and the other codes only drop
     * queued copies of themselves.
     */
    private final int MSG_SHOW_NEXT = 0;
    private final int MSG_FINISH = 1;
    private final int MSG_PAUSE = 2;
    private final int MSG_CANCEL = 3;

    private final int AD_DELAY = 5 * 1000;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that constructs the fragment.
     */
    private TimerHandler timerHandler = new TimerHandler();
    /**
     * Position in ads of the image on screen; written to the bundle in onSaveInstanceState and
     * read back in onViewCreated.
     */
    private int adIndex = 0;
    /**
     * True from the start of a fade in showNext until its onAnimationEnd runs.
     */
    private boolean fading = false;
    private final int[] ads = new int[]{
    };

    public NewVersionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_version, container, false);
    }

    /**
     * A new view has no fade running, so fading is reset here; otherwise a value left from an
     * earlier view would make onResume skip the rotation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_start = (ImageView) getView().findViewById(R.id.start);
        iv_start.setOnClickListener(this);

        iv_music = (ImageView) getView().findViewById(R.id.music);
        iv_music.setOnClickListener(this);

        if (savedInstanceState != null) {
            adIndex = savedInstanceState.getInt("adIndex");
        }

        rl = (RelativeLayout) getView().findViewById(R.id.rl);
        fading = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sound starts here, is paused in onPause and by the music button, and the service is
        // stopped in onDetach.
        SoundService.startMedia(getActivity());
    }

    /**
     * Null until onViewCreated, so showNext must only run once the view exists.
     */
    RelativeLayout rl = null;
    private void showNext() {
        // Advances and wraps: with 3 entries, index 2 becomes (2 + 1) % 3 = 0. The modulo divides
        // by ads.length, so an empty array returns before it.
        if (ads.length == 0) return;
        adIndex = (adIndex + 1) % ads.length;

        // makeView returns null once the fragment has no activity; adIndex has already moved on by
        // then, but no image is added.
        ImageView iv = (ImageView) makeView();

        if (iv == null) return;
        iv.setImageResource(ads[adIndex]);
        // Adding at index 0 draws the new image beneath the existing one, so fading out the top
        // image reveals it.
        rl.addView(iv, 0);

        // the previous image is now the last child; fade it out and remove it
        final int removeIndex = rl.getChildCount() - 1;
        fading = true;
        // The fade-out animation is attached to the old image, and the listener set below removes
        // that image when the fade ends.
        rl.getChildAt(removeIndex).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.biz_yearplan_image_fade_out_slow));
        rl.getChildAt(removeIndex).animate();
        rl.getChildAt(removeIndex).getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes by the position captured before the fade, so the child count of rl must
                // not change while the fade runs.
                rl.removeViewAt(removeIndex);
                fading = false;
                // The next switch comes one second after the fade ends, so each image stays for
                // the fade time plus one second.
                timerHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onViewCreated reads, so a recreated fragment goes on from the same image.
        outState.putInt("adIndex", adIndex);
    }


    @Override
    public void onPause() {
        super.onPause();
        timerHandler.sendEmptyMessage(MSG_PAUSE);
        SoundService.pauseMedia(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the rotation each time the fragment becomes visible, unless a fade is
        // in progress, whose end schedules the next switch.
        if (!fading) {
            timerHandler.sendEmptyMessage(MSG_SHOW_NEXT);
        }
    }

    /**
     * The uri argument is not passed on; the listener always gets two nulls.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(null, null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FragmentInteractionListener; otherwise the cast fails and is
            // rethrown with the activity's name in the message.
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        getActivity().stopService(new Intent(getActivity(), SoundService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Start opens RootActivity and finishes the host activity; share does nothing; music
        // pauses the sound.
        switch (v.getId()) {
            case R.id.start:
                Intent intent = new Intent(getActivity(), RootActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.share:
                break;
            case R.id.music:
                SoundService.pauseMedia(getActivity());
                break;
        }
    }

    /**
     * Also called directly by showNext; returns a full-size image that stretches its picture to
     * fill the view (FIT_XY), or null when detached.
     */
    @Override
    public View makeView() {
        if (getActivity() == null) return null;
        ImageView iv = new ImageView(getActivity());
        iv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    /**
     * Inner class, so each queued message keeps a reference to the fragment until it is handled.
     */
    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_NEXT:
                    // Dropping queued duplicates first means posts from onResume and from the fade
                    // end that pile up lead to one showNext, not several.
                    removeMessages(MSG_SHOW_NEXT);
                    showNext();
                    break;
                case MSG_FINISH:
                    removeMessages(MSG_FINISH);
                    break;
                case MSG_PAUSE:
                    removeMessages(MSG_PAUSE);
                    break;
                case MSG_CANCEL:
                    removeMessages(MSG_CANCEL);
                    break;
            }
        }
    }
}
