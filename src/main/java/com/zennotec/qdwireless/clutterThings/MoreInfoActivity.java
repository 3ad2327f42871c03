/*
 * Shows a MoreInfoFragment under a header with a fixed title and a back button that closes the
 * activity. onCreate sets the layout, binds the title and adds the fragment to the frame container
 * only on a fresh start.
 */
package com.zennotec.qdwireless.clutterThings;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennotec.qdwireless.R;

public class MoreInfoActivity extends FragmentActivity {
    private Fragment mContent;
    @InjectView(R.id.indexHeadTitle)
    TextView mIndexHeadTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_info_activity);
        ButterKnife.inject(this);
        // A new instance is made on every onCreate. After a restore it is never added, and the
        // fragment on screen is the one the manager restored.
        mContent = new MoreInfoFragment();
        mIndexHeadTitle.setText("设置");
        // Added only on a fresh start; on a restore from saved state the manager brings the
        // existing fragment back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.setting_activity_frame, mContent).commit();
        }
        // The back button is fetched with findViewById rather than injected, so it is not a field
        // and reset does not touch it.
        ImageView backImageView = (ImageView) findViewById(R.id.indexHeadBackButton);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
