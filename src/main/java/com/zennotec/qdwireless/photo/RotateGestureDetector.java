/*
 * Turns two-finger movement into step-by-step rotation by tracking the slope of the line between
 * pointers 0 and 1. Each move reports the change in angle since the last event to the listener,
 * along with the midpoint of the two pointers.
 */
package com.zennotec.qdwireless.photo;

import android.view.MotionEvent;

/**
 * Handles rotation gesture events of two fingers.
 */
public class RotateGestureDetector {
    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;

    private float previousSlope;
    private float currentSlope;

    private RotateListener listener;

    public RotateGestureDetector(RotateListener listener) {
        this.listener = listener;
    }

    private float computeSlope(MotionEvent e) {
        firstX = e.getX(0);
        firstY = e.getY(0);
        secondX = e.getX(1);
        secondY = e.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    previousSlope = computeSlope(event);
                } else if (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 3) {
                    int up = event.getActionIndex();
                    int a = up == 0 ? 1 : 0;
                    int b = up == 2 ? 1 : 2;
                    previousSlope = (event.getY(b) - event.getY(a)) / (event.getX(b) - event.getX(a));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);
                    double previousAngle = Math.atan(previousSlope);
                    double currentAngle = Math.atan(currentSlope);
                    double rotation = Math.toDegrees(currentAngle) - Math.toDegrees(previousAngle);
                    // atan keeps each angle between -90 and 90 degrees, so a line swinging past
                    // vertical jumps by close to 180 degrees. That jump is dropped here, but the
                    // baseline still moves on.
                    if (Math.abs(rotation) <= 120) {  // denoise
                        listener.onRotate((float) rotation, (firstX + secondX) / 2,
                                (firstY + secondY) / 2);
                    }
                    previousSlope = currentSlope;
                }
                break;
        }
    }
}
