/*
 * Shows a bar of five tabs above a content area, with each tab's position in the bar matching a
 * URL in tabbarUrls. onViewCreated builds tab views each a fifth of the screen wide, highlights
 * the first and loads its URL; onClick moves the highlight from preSelectedBtn to the tapped tab,
 * moves the tablist bar and puts a new ForumFragment for that URL into rec_web. Each tab view's
 * tag holds its position, which onClick reads to pick the URL, so titles and URLs must stay the
 * same length and in the same order.
 */
package com.zennotec.qdwireless.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.HTabView;

import java.util.ArrayList;

public class RecFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to ForumFragment.newInstance as its second argument.
     */
    protected static final String TAG = "RecFragment";
    /**
     * The ForumFragment most recently put into rec_web by replaceFragment.
     */
    protected ForumFragment forumFragment;
    // tabbar & tablist
    private HTabView tablist;
    private LinearLayout tabbar;
    /**
     * The highlighted tab view; onClick unhighlights it before highlighting the tapped one.
     */
    private View preSelectedBtn;

    private ArrayList<View> tabViews;
    private int EX_TOP_OFFSET_X = 0;
    /**
     * Picked by tab position in onClick, so entry i belongs to title i in onViewCreated.
     */
    private String[] tabbarUrls = new String[]{
            "http://host.example/function/brand/index",
            "http://host.example/function/life/list?id=129",
            "http://host.example/function/life/list?id=74",
            "http://host.example/function/life/list?id=75",
            "http://host.example/function/life/list?id=76",
    };

    public RecFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RecFragment.
     */
    public static RecFragment newInstance() {
        RecFragment fragment = new RecFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rec, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] tabbarTitles = new String[]{"推荐", "健康", "房产", "教育", "休闲"};
        tabViews = new ArrayList<>();
        tablist = (HTabView) getView().findViewById(R.id.tablist);
        tabbar = (LinearLayout) getView().findViewById(R.id.tabbar);
        // Removes any children the layout already holds, so the bar has only the tabs added below.
        tabbar.removeAllViews();

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each tab is one fifth of the screen width: on a 1080-pixel-wide screen each tab is 216
        // pixels, and the five tabs fill the width.
        int width = outMetrics.widthPixels;     //设备屏幕的宽
        width /= 5;

        for (int i = 0; i < tabbarTitles.length; i++) {
            // Passing 0 for tips means none of these tabs shows its tip badge.
            View htab = mkHtabItemView(tabbarTitles[i], 0, i, width);
            tabbar.addView(htab);
            htab.setOnClickListener(this);
            if (i == 0) {
                preSelectedBtn = htab;
                selectedTab(preSelectedBtn);
            }
            tabViews.add(htab);
        }

        replaceFragment(tabbarUrls[0]);
    }

    private void replaceFragment(String url) {
        // Each call makes a new ForumFragment, which replace swaps in for the one in rec_web.
        forumFragment = ForumFragment.newInstance(url, TAG, false);
        // Uses the manager this fragment is attached to, not its child fragment manager.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.rec_web, forumFragment);
        // Lets the swap run even after the activity has saved its state, in which case it is not
        // kept if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Inflates one tab at the given width, stores its position as an Integer tag for onClick, and
     * shows the tip badge only when tips is positive.
     */
    private View mkHtabItemView(String text, int tips, int position, int width) {
        View v = View.inflate(getContext(), R.layout.htab_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        TextView ht_text = (TextView) v.findViewById(R.id.ht_text);
        ht_text.setText(text);


        v.setTag(Integer.valueOf(position));
        if (tips > 0){
            TextView tip = (TextView) v.findViewById(R.id.img_tip);
            tip.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 被选中
     */
    private void selectedTab(View tv) {
        TextView ht_text = (TextView) tv.findViewById(R.id.ht_text);
        TextView underline = (TextView) tv.findViewById(R.id.underline);
        TextView tip = (TextView) tv.findViewById(R.id.img_tip);
        tip.setVisibility(View.INVISIBLE);
        underline.setVisibility(View.VISIBLE);
        ht_text.setTextColor(getResources().getColor(R.color.tab_text_color));
    }

    /**
     * 未被选中
     */
    private void unselectedTab(View tv) {
        TextView ht_text = (TextView) tv.findViewById(R.id.ht_text);
        TextView underline = (TextView) tv.findViewById(R.id.underline);
        underline.setVisibility(View.INVISIBLE);
        ht_text.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a position of zero or more count as tabs.
        if (view.getTag() == null || (Integer) view.getTag() < 0) return;
        if (preSelectedBtn != null) unselectedTab(preSelectedBtn);
        preSelectedBtn = view;

        selectedTab(preSelectedBtn);

        // Gives tablist the tapped tab's left edge and width.
        tablist.scrollBar(view.getLeft(), view.getWidth());
        int position = (Integer) view.getTag();

        // Nothing checks whether the tab was already selected, so tapping it again loads its URL
        // again.
        replaceFragment(tabbarUrls[position]);
    }
}
