// Stand-in for umano's SlidingUpPanelLayout 2.x, with the 3.x setPanelState/addPanelSlideListener/removePanelSlideListener (the served 3.4.0 needs the support library and has
// another API): the first child is the main content, the second the panel, which shows only its
// top panelHeight pixels when collapsed and the whole layout when expanded; the listener hears
// each change.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING}

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        default void onPanelCollapsed(View panel) {
        }

        default void onPanelExpanded(View panel) {
        }

        default void onPanelAnchored(View panel) {
        }

        default void onPanelHidden(View panel) {
        }

        // 3.x form: one call per state change.
        default void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }

    private PanelState state = PanelState.COLLAPSED;
    private int panelHeight;
    private final java.util.ArrayList<PanelSlideListener> listeners = new java.util.ArrayList<>();

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void expandPanel() {
        setState(PanelState.EXPANDED);
    }

    public void collapsePanel() {
        setState(PanelState.COLLAPSED);
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setOverlayed(boolean overlayed) {
    }

    public void setCoveredFadeColor(int color) {
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }

    public void setPanelState(PanelState s) {
        setState(s);
    }

    private void setState(PanelState s) {
        PanelState old = state;
        state = s;
        requestLayout();
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, s == PanelState.EXPANDED ? 1f : 0f);
            if (s == PanelState.EXPANDED) listener.onPanelExpanded(panel);
            else listener.onPanelCollapsed(panel);
            listener.onPanelStateChanged(panel, old, s);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) return;
        View panel = getChildAt(1);
        int h = bottom - top;
        int panelTop = state == PanelState.EXPANDED ? 0 : Math.max(0, h - panelHeight);
        panel.layout(0, panelTop, right - left, panelTop + panel.getMeasuredHeight());
    }
}
