// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.cooldraganddrop;

/** Scrolls what holds the grid while an item is dragged near its edge. */
public interface ScrollingStrategy {
    /** y is the finger's position in the grid; the grid is the one dragged over. */
    void performScrolling(int y, CoolDragAndDropGridView grid);
}
