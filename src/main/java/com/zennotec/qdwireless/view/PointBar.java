/*
 * Draws a points bar split into five coloured segments, one per rank step, with threshold numbers
 * above it and rank titles below, then animates a highlight filling the segments up to the current
 * points. setPointProgress stores the target and restarts the displayed value at zero; each onDraw
 * moves it closer and invalidates until it arrives. The threshold and title arrays are static, so
 * setPointArr and setTitles change them for every PointBar, and drawing reads indexes up to 5, so
 * both need at least six entries.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zennotec.qdwireless.R;

public class PointBar extends View {
    /**
     * Six thresholds bound five segments: segment i runs from pointArr[i] to pointArr[i + 1].
     */
    protected static int[] pointArr = { 0, 1000, 5000, 20000,50000, 100000 };
    protected static String[] titles = { "青铜", "白银", "黄金", "铂金", "钻石", "皇冠" };
    protected static final int[] barColors = new int[] { Color.rgb(183, 174, 147),
            Color.rgb(182, 161, 129),
            Color.rgb(176, 143, 128),
            Color.rgb(160, 137, 131),
            Color.rgb(184, 129, 123) };
    protected static final int highlightColor = Color.rgb(253, 159, 115);
    protected int pointProgress = 0;
    protected int displayProgress = 0;
    protected int barHeight = 10;// 条高度
    protected int textSize = 25;// 字体大小

    protected Paint mPaint = null;

    public PointBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);

        // Resource values replace the field defaults; later label offsets choose one of two sets
        // depending on whether textSize is 25.
        barHeight = getResources().getInteger(R.integer.bar_height);
        textSize = getResources().getInteger(R.integer.text_size);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        canvas.drawColor(Color.alpha(0));

        // Five gaps of 5 px are reserved; e.g. width 525 gives 100 px segments starting at x = 0,
        // 105, 210 and so on.
        int eachWidthMax = (width - 5*5) / (barColors.length);// 每段宽
        // 先绘制默认的颜色
        for (int i = 0; i < barColors.length; i++) {
            mPaint.setColor(barColors[i]);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(i * (eachWidthMax + 5), height / 2 - barHeight / 2, i * (eachWidthMax + 5) + eachWidthMax,
                    height / 2 + barHeight / 2, mPaint);

            mPaint.setTextSize(textSize);//修改字体大小
            //draw point text
            canvas.drawText("" + pointArr[i], 0, ("" + pointArr[i]).length(), i * (eachWidthMax + 5) - 40*(i>0?1:0), (height / 2 - 5 - barHeight / 2), mPaint);

            //draw title
            mPaint.setColor(Color.WHITE);
            Rect bounds = new Rect();
            mPaint.getTextBounds(titles[i], 0, titles[i].length(), bounds);
            canvas.drawText(titles[i], 0, titles[i].length(), i * (eachWidthMax + 5) - bounds.width()/2*(i>0?1:0), (height / 2 + barHeight/2 + 30), mPaint);
        }

        //draw point
        mPaint.setColor(barColors[barColors.length - 1]);
        // The last threshold has no segment of its own, so it is placed near the bar's right end,
        // shifted left by an amount that depends on textSize.
        canvas.drawText("" + pointArr[5], 0, ("" + pointArr[5]).length(), barColors.length * (eachWidthMax + 5) - (textSize==25?85:100), (height / 2 - 5 - barHeight / 2), mPaint);
        //draw "皇冠"
        mPaint.setColor(Color.WHITE);
        canvas.drawText(titles[5], 0, titles[5].length(),
                barColors.length * (eachWidthMax + 5) - (textSize==25?60:80), (height / 2 + 30 + barHeight/2), mPaint);

        // draw progress
        int approchSpeed = 2;
        // The step grows with the displayed value: 2 up to 10, then value / 10 + 2; e.g. 500 moves
        // by 52 per frame.
        if (displayProgress > 10) {
            approchSpeed = (displayProgress / 10) + 2;
        }

        // If the displayed value is at or above the target, it jumps straight to it.
        displayProgress = (displayProgress < pointProgress) ? Math.min(displayProgress + approchSpeed, pointProgress) : pointProgress;
        for (int i = 0; i < barColors.length; i++) {
            if (displayProgress > pointArr[i]) {
                // Share of segment i that is covered, capped at 1; e.g. 3000 points in the 1000 to
                // 5000 segment gives 0.5.
                float precent = (float)(displayProgress - pointArr[i]) / (pointArr[i + 1] - pointArr[i]);
                precent = precent > 1.0f ? 1.0f : precent;

                mPaint.setColor(highlightColor);
                mPaint.setStyle(Paint.Style.FILL);
                float mleft = i * (eachWidthMax + 5);
                canvas.drawRect(mleft, (height / 2 - barHeight / 2), (int)(mleft + eachWidthMax * precent),
                        (height / 2 + barHeight / 2), mPaint);
            }
        }

        // Each frame asks for the next one until the displayed value reaches the target.
        if (displayProgress < pointProgress) {// 如果需要继续画，重绘
            invalidate();
        }
    }

    public void setPointArr(int[] pointArr) {
        PointBar.pointArr = pointArr;
    }

    public void setPointProgress(int progress) {
        this.pointProgress = progress;
        // Starting again from zero replays the fill animation each time progress is set.
        displayProgress = 0;
        invalidate();
    }

    public void setTitles(String[] titles) {
        PointBar.titles = titles;
    }

}
