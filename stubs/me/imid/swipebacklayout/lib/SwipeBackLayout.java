// Stand-in for SwipeBackLayout's layout (me.imid.swipebacklayout, served only in a support-library
// era build): keeps the edge settings the screens give it; no swipe gesture here.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    public static final int EDGE_LEFT = 1;

    public int edgeSize;
    public int edgeFlags;

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }
}
