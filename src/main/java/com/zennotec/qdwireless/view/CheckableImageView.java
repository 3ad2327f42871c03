/*
 * An ImageView that keeps a checked flag and exposes it to the drawable state system, so
 * state-list drawables keyed on state_checked follow it. setChecked and toggle change the flag,
 * refresh the drawable state only on a real change, and then notify the optional listener. onDraw
 * draws the image and returns early unless showPoint is set.
 */
package com.zennotec.qdwireless.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements Checkable {

    private boolean checked;
    /**
     * Single-entry state array that is merged into the drawable state while the view is checked.
     */
    private static final int[] checkedStateSet = {android.R.attr.state_checked};

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for the single checked
        // state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);//设置状态层
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        this.setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checkState) {
        // An equal value does nothing, so repeated setChecked(true) neither refreshes the state
        // nor fires the listener again.
        if (this.checked != checkState) {
            this.checked = checkState;
            refreshDrawableState();
            if (onCheckChangeListener != null)
                onCheckChangeListener.onCheckedChanged(this, checkState);
        }
    }

    protected CheckableImageView() {
        super(null);
    }

    public CheckableImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean showPoint;
    float dotOffsetY;
    float dotOffsetX;
    float dotMaxSize;// 圆点外半径
    float dotMinSize;// 圆点内半径
    private Paint innerPaint;
    private Paint outerPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showPoint) {
            return;
        }

        float outA = (dotMaxSize + dotMinSize) / 2;// 圆点半径
        float inA = dotMinSize;// 内半径

        // The dot centre sits outA + inA in from the right edge and down from the top, shifted by
        // the offsets; e.g. max 10 and min 4 give radius 7 and a centre 11 px from the right and
        // top when the offsets are zero.
        float left = getWidth() - outA - inA - dotOffsetX;
        float top = inA + outA + dotOffsetY;

        canvas.drawCircle(left, top, outA, outerPaint);

        canvas.drawCircle(left, top, outA, innerPaint);
    }

    public interface OnCheckChangedListener {
        void onCheckedChanged(CheckableImageView checkImageView, boolean isChecked);
    }

    private OnCheckChangedListener onCheckChangeListener;

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }
}
