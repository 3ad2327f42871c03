package com.zennotec.qdwireless.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enabled, zooms with two fingers, rotates with RotateGestureDetector,
 * pans while zoomed in and goes back to its scale type on a double tap. While zoomed in it keeps
 * the touch from its parent (a pager), so panning does not turn the page.
 */
public class PhotoView extends ImageView implements RotateListener {

    private boolean enabled;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleType baseScaleType;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        enabled = true;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    startMatrix();
                    scale *= factor;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
            rotateDetector = new RotateGestureDetector(this);
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (scale > 1f) {
                        matrix.postTranslate(-dx, -dy);
                        setImageMatrix(matrix);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (baseScaleType != null) {
                        scale = 1f;
                        setScaleType(baseScaleType);
                        baseScaleType = null;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The first gesture starts from the matrix the scale type drew with.
     */
    private void startMatrix() {
        if (baseScaleType == null) {
            baseScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    @Override
    public void onRotate(float rotate, float centerX, float centerY) {
        startMatrix();
        matrix.postRotate(rotate, centerX, centerY);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
