/*
 * A TextView that can draw a notification dot near its top-left corner, on top of its text. It
 * reads the same NotifyImageView attributes as the image variant and builds a fill paint and a
 * white ring paint from them; setIsShowPoint turns the dot on or off and redraws.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

public class NotifyTextView extends TextView {
    /* 自定义属性设置 */
    private boolean showPoint = false;
    int pointColor = 0xffff0000;// 角标颜色
    int strokeColor = 0xffffffff;// 描边颜色
    float dotOffsetY = 0f, dotOffsetX = 0f;
    float dotMaxSize;// 圆点外半径
    float dotMinSize;// 圆点内半径
    private Paint fillPaint, strokePaint;

    public NotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }

    private void drawPoint(Canvas canvas) {
        if (!showPoint) {
            return;
        }
        float outA = (dotMaxSize + dotMinSize) / 2;// 外层红色区域半径
        float inA = dotMinSize;// 内层白色区域半径

        // Unlike the image variant the dot is anchored at the left edge; e.g. min 4 and max 10
        // give radius 7 and a centre 11 px in from the left and top.
        float left = inA + outA + dotOffsetX;
        float top = inA + outA + dotOffsetY;

        canvas.drawCircle(left, top, outA, fillPaint);
        canvas.drawCircle(left, top, outA, strokePaint);
    }

    //初始化属性和画笔
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.NotifyImageView, defStyle, 0);

        pointColor = array.getColor(R.styleable.NotifyImageView_dotFillColor, 0xffff0000);
        dotMaxSize = array.getDimension(R.styleable.NotifyImageView_dotMaxSize, 0);
        dotMinSize = array.getDimension(R.styleable.NotifyImageView_dotMinSize, 0);
        dotOffsetY = array.getDimension(R.styleable.NotifyImageView_dotOffsetY, 0);
        dotOffsetX = array.getDimension(R.styleable.NotifyImageView_dotOffsetX, 0);
        // The dot is shown unless the layout sets showDot to false.
        showPoint = array.getBoolean(R.styleable.NotifyImageView_showDot, true);

        array.recycle();

        fillPaint = new Paint();
        fillPaint.setColor(pointColor);
        fillPaint.setAntiAlias(true);// 抗锯齿
        fillPaint.setStyle(Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);// 抗锯齿
        // The ring width equals dotMinSize, drawn centred on the edge of the fill.
        strokePaint.setStrokeWidth(dotMinSize);
        strokePaint.setStyle(Style.STROKE);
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
    }
}
