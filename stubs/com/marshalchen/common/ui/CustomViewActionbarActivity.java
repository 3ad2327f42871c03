// Stand-in for UltimateAndroid's (com.marshalchen.common) CustomViewActionbarActivity, not served
// by any registry: an activity whose action bar shows the view its subclass builds.
package com.marshalchen.common.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class CustomViewActionbarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getCustomActionBarView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
        }
    }

    protected abstract View getCustomActionBarView();
}
