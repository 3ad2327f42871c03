/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), not served in an AndroidX-era form:
 * only the members the project calls. It keeps the edge settings; the swipe gesture is not made.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private int edgeSize;
    private int edgeFlags;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }
}
