package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar of the member's progress over all levels; progress runs from 0 to 1.
 */
public class PointsProgressView extends View {

    private float progress = 0.0f;
    private Paint paint;

    public PointsProgressView(Context context) {
        this(context, null);
    }

    public PointsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0.0f, Math.min(1.0f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(Color.rgb(230, 222, 210));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        paint.setColor(Color.rgb(253, 159, 115));
        canvas.drawRoundRect(new RectF(0, 0, width * progress, height), radius, radius, paint);
    }
}
