/*
 * A rounded image view that can draw a notification dot near its top-right corner. The dot's size,
 * offsets, colour and visibility come from the NotifyImageView styleable attributes, which the
 * constructor reads once while also building the fill and white ring paints. onDraw draws the
 * image first and the dot on top of it; setIsShowPoint turns the dot on or off and redraws.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zennotec.qdwireless.R;

public class NotifyImageView extends RoundedImageView {
    // 三角标画笔
    private Paint crownPaint;
    // 三角标图片
    private Bitmap crownBmp = null;
    protected Context context = null;//子类使用
    /* 自定义属性设置 */
    private boolean showPoint = false;
    // 角标颜色
    int pointColor = 0xffff0000;
    /**
     * White ring colour; no attribute sets it.
     */
    int strokeColor = 0xffffffff;
    float dotOffsetY = 0f, dotOffsetX = 0f;
    float dotMaxSize;// 圆点外半径
    float dotMinSize;// 圆点内半径
    private Paint fillPaint, strokePaint;

    public NotifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before any draw, since drawPoint uses the paints it creates.
        initAttributes(attrs, 0);
        this.context = context;
    }

    private void drawPoint(Canvas canvas) {
        if (!showPoint) {
            return;
        }
        float outA = (dotMaxSize + dotMinSize) / 2;// 外层红色区域半径
        float inA = dotMinSize;// 内层白色区域半径

        // e.g. max 12 and min 4 give radius 8 and a centre 12 px in from the right and down from
        // the top when the offsets are zero.
        float left = getWidth() - outA - inA - dotOffsetX;
        float top = inA + outA + dotOffsetY;

        canvas.drawCircle(left, top, outA, fillPaint);
        // The ring, as wide as dotMinSize, is centred on the same radius, so half its width lies
        // outside the fill.
        canvas.drawCircle(left, top, outA, strokePaint);
    }

    private void drawCrown(Canvas canvas) {
    }

    //初始化属性和画笔
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.NotifyImageView, defStyle, 0);

        pointColor = array.getColor(R.styleable.NotifyImageView_dotFillColor, 0xffff0000);
        // Missing size attributes default to 0, which gives a dot of zero radius.
        dotMaxSize = array.getDimension(R.styleable.NotifyImageView_dotMaxSize, 0);
        dotMinSize = array.getDimension(R.styleable.NotifyImageView_dotMinSize, 0);
        dotOffsetY = array.getDimension(R.styleable.NotifyImageView_dotOffsetY, 0);
        dotOffsetX = array.getDimension(R.styleable.NotifyImageView_dotOffsetX, 0);
        // With no showDot attribute the dot is shown, overriding the false field initializer.
        showPoint = array.getBoolean(R.styleable.NotifyImageView_showDot, true);

        // Recycled only after every value has been read out of the array.
        array.recycle();

        fillPaint = new Paint();
        fillPaint.setColor(pointColor);
        fillPaint.setAntiAlias(true);// 抗锯齿
        fillPaint.setStyle(Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);// 抗锯齿
        strokePaint.setStrokeWidth(dotMinSize);
        strokePaint.setStyle(Style.STROKE);

        crownPaint = new Paint();
        crownPaint.setColor(Color.YELLOW);
        crownPaint.setAntiAlias(true);
        crownPaint.setStrokeWidth(dotMinSize);
        crownPaint.setStyle(Style.STROKE);
        crownBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.book_crown);
    }

    public void setIsShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
        invalidate();
    }

    public boolean getIsShowPoint() {
        return showPoint;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPoint(canvas);
        drawCrown(canvas);
    }

    public void setCrownBmp(Bitmap crownBmp) {
        this.crownBmp = crownBmp;
        invalidate();
    }
}
