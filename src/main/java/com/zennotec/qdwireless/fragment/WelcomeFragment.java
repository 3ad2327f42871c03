/*
 * Shows a pager of full-screen welcome images with a launch button that opens RootActivity and
 * finishes the host activity. The inner adapter builds one ImageView per entry in welImages, and
 * it shows the launch button only when the page at index 3 is instantiated.
 */
package com.zennotec.qdwireless.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.main.RootActivity;

public class WelcomeFragment extends Fragment implements View.OnClickListener{
    public static final String TAG= "WelcomeFragment";

    /**
     * Drawable resources in page order; getCount returns this length, so the pager has exactly one
     * page per entry.
     */
    private final int[] welImages=new int[]{

    };
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected AutoScrollViewPager autoScrollViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome,container,false);
    }

    private Button btn_launch=null;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoScrollViewPager = (AutoScrollViewPager) getView().findViewById(R.id.autoSrcollViewPager);
        btn_launch= (Button) getView().findViewById(R.id.btn_launch);
        btn_launch.setOnClickListener(this);
        initWelcome();
    }

    protected void initWelcome(){
        autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        autoScrollViewPager.setDirection(AutoScrollViewPager.RIGHT);
        WelcomeAdapter welcomeAdapter=new WelcomeAdapter();
        autoScrollViewPager.setAdapter(welcomeAdapter);
    }

    @Override
    public void onClick(View v) {
        int vid=v.getId();
        switch (vid){
            case R.id.btn_launch:
                // The button is disabled first so that repeated taps cannot start RootActivity
                // twice. finish() then removes the welcome screen from the back stack.
                btn_launch.setEnabled(false);

                Intent i=new Intent(getActivity(), RootActivity.class);
                startActivity(i);
                getActivity().finish();



                break;
        }
    }

    /**
     * Each page is a plain ImageView, and the view itself serves as the page key for ViewPager.
     */
    public class WelcomeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return welImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Visibility follows the page most recently instantiated: index 3 shows the button,
            // and any other index hides it.
            if(position==3){
                btn_launch.setVisibility(View.VISIBLE);
            }else{
                btn_launch.setVisibility(View.INVISIBLE);
            }
            ImageView imageView=new ImageView(getContext());
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(welImages[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity check, valid because instantiateItem returns the page view itself as its
            // key.
            return view==o;
        }
    }

}
