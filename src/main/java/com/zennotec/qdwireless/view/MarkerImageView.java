/*
 * A plain View that draws a crown bitmap stretched across its full width, with a fixed
 * height-to-width ratio. The bitmap is decoded from a resource at construction; setCrownBmp
 * replaces it and redraws.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zennotec.qdwireless.R;

public class MarkerImageView extends View {
    // 三角标画笔
    private Paint crownPaint = null;
    private Bitmap crownBmp = null;
    protected Context context = null;//子类使用
    public MarkerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        this.context = context;
    }

    private void drawCrown(Canvas canvas) {
        // The source rectangle leaves out 3 px on each side of the bitmap.
        Rect src = new Rect(3, 3, crownBmp.getWidth() - 3, crownBmp.getHeight() - 3);
        // Full width and 1.0968 times as tall; e.g. 100 px wide gives 109 px tall.
        Rect dst = new Rect(0, 0, getWidth(), (int) (getWidth()*1.0968F));
        canvas.drawBitmap(crownBmp, src, dst, crownPaint);
    }

    //初始化三角标画笔
    private void initPaint() {
        /**
         * crown color
         * */
        crownPaint = new Paint();
        crownPaint.setColor(Color.YELLOW);
        crownPaint.setAntiAlias(true);
        crownPaint.setStrokeWidth(5);
        crownPaint.setStyle(Style.STROKE);
        crownBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.book_crown);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCrown(canvas);
    }

    public void setCrownBmp(Bitmap crownBmp) {
        this.crownBmp = crownBmp;
        invalidate();
    }
}
