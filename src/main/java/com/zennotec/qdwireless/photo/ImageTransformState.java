/*
 * Holds a snapshot of an image view's transform: its view, display, crop and base rectangles,
 * focus point, scale, rotation and scale type.
 */
package com.zennotec.qdwireless.photo;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 保存图片的变换状态
 */
public class ImageTransformState {
    RectF viewRect = new RectF();
    RectF displayRect = new RectF();
    RectF cropRect = new RectF();
    RectF baseRect = new RectF();
    PointF focus = new PointF();
    float scale;
    float rotation;
    ImageView.ScaleType scaleType;

    public ImageTransformState(RectF viewRect, RectF displayRect, RectF cropRect, RectF baseRect,
                               PointF focus, float scale, float rotation,
                               ImageView.ScaleType scaleType) {
        // Each rectangle and the focus point are copied into this object's own instances with set,
        // so later edits to the caller's objects leave the snapshot unchanged.
        this.viewRect.set(viewRect);
        this.displayRect.set(displayRect);
        this.cropRect.set(cropRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.rotation = rotation;
        this.baseRect.set(baseRect);
        this.focus.set(focus);
    }
}
