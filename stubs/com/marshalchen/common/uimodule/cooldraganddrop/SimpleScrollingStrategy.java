// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.cooldraganddrop;

import android.widget.ScrollView;

/** Scrolls the ScrollView holding the grid when the finger is within 48 pixels of its edge. */
public class SimpleScrollingStrategy implements ScrollingStrategy {
    private final ScrollView scrollView;

    public SimpleScrollingStrategy(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void performScrolling(int y, CoolDragAndDropGridView grid) {
        int onScreen = grid.getTop() + y - scrollView.getScrollY();
        if (onScreen < 48) {
            scrollView.smoothScrollBy(0, -24);
        } else if (onScreen > scrollView.getHeight() - 48) {
            scrollView.smoothScrollBy(0, 24);
        }
    }
}
