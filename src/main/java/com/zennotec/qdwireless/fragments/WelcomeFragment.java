/*
 * Shows one page of a welcome pager. newInstance stores the page index in the arguments bundle
 * under "numpage", and onCreateView reads it back to choose which image to show. On index 3 it
 * also shows a button whose click calls dismissWelcome on the host activity, which it casts to
 * MainActivity.
 */
package com.zennotec.qdwireless.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.MainActivity;
import com.zennotec.qdwireless.R;

public class WelcomeFragment extends Fragment {
    int numpage = 0;
    ImageView imageView;
    TextView welcomeViewPagerItemButton;

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        mainView = inflater.inflate(R.layout.welcome_view_pager,container, false);

        imageView = (ImageView) mainView.findViewById(R.id.welcomeViewPagerItem);
        welcomeViewPagerItemButton = (TextView) mainView.findViewById(R.id.welcomeViewPagerItemButton);

        // Arguments are set only by newInstance, so a fragment made with the bare constructor has
        // no bundle and this line throws. An index outside 0 to 3 matches no case, and the image
        // and button stay as the layout defines them.
        int pageNum = getArguments().getInt("numpage");
        switch (pageNum){
            case 0:
                imageView.setImageResource(R.drawable.welcome_view_page_image_1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.welcome_view_page_image_2);

                break;
            case 2:
                imageView.setImageResource(R.drawable.welcome_view_page_image_3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.welcome_view_page_image_4);
                // Only page index 3 makes the button visible and gives it a click handler.
                welcomeViewPagerItemButton.setVisibility(View.VISIBLE);
                welcomeViewPagerItemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)getActivity()).dismissWelcome();
                    }
                });
                break;
        }
        // 返回布局
        return mainView;
    }

    // 初始化
    /**
     *
     * Fragment对应页面的顺序
     */
    public static WelcomeFragment newInstance(int sectionNumber) {
        // The page index goes into the arguments bundle rather than a field, because Android keeps
        // arguments when it re-creates a fragment.
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt("numpage", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay.
     */
    public WelcomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
