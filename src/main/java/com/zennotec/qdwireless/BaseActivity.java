/*
 * Base for swipe-back activities: each subclass can be dismissed by a swipe from its left edge,
 * and a long toast warns when no network is connected at creation.
 */
package com.zennotec.qdwireless;

import android.os.Bundle;
import android.widget.Toast;

import com.zennotec.qdwireless.news.entity.NetHelper;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEdgeSize(20);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        if (!NetHelper.isNetConnected(this))
            Toast.makeText(this, "无网络！", Toast.LENGTH_LONG).show();
    }

}
