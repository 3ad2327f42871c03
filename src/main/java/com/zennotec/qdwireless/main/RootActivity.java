package com.zennotec.qdwireless.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.fragment.ForumFragment;
import com.zennotec.qdwireless.fragment.MeFragment;
import com.zennotec.qdwireless.fragmentsv56.HomeGroupFragment;
import com.zennotec.qdwireless.fragmentsv56.LifeGroupFragment;
import com.zennotec.qdwireless.fragmentsv56.VideoGroupFragment;

import event.FragmentEventListener;

/**
 * The root screen: home, video, life, forum and me tabs. A tab's fragment is made the first time
 * it is shown and kept; tapping the shown tab again refreshes its current page.
 */
public class RootActivity extends BaseActivity implements View.OnClickListener, FragmentEventListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_video, R.id.tab_life, R.id.tab_forum, R.id.tab_me};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return HomeGroupFragment.newInstance();
            case 1:
                return VideoGroupFragment.newInstance();
            case 2:
                return LifeGroupFragment.newInstance();
            case 3:
                return ForumFragment.newInstance("http://forum.example/wap", "rootactivity", true);
            default:
                return new MeFragment();
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.root_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    private void refreshCurrentPage() {
        Fragment fragment = fragments[currentTab];
        if (fragment instanceof HomeGroupFragment) {
            ((HomeGroupFragment) fragment).refreshCurrentPage();
        } else if (fragment instanceof VideoGroupFragment) {
            ((VideoGroupFragment) fragment).refreshCurrentPage();
        } else if (fragment instanceof LifeGroupFragment) {
            ((LifeGroupFragment) fragment).refreshCurrentPage();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                if (i == currentTab) {
                    refreshCurrentPage();
                } else {
                    showTab(i);
                }
            }
        }
    }

    @Override
    public void onEvent(String type, Object reserved) {

    }
}
