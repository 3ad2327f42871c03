/*
 * A TextView that draws its own text with a horizontal two-colour gradient across the view's
 * width. onDraw does not call super, so the normal text layout is not drawn; only the single
 * centred line below is, and the gradient is rebuilt on every draw from the current width.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字渐变更色TextView
 */
public class GradientColorTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    //渐变器、画笔、宽度、文字区域
    private LinearGradient linearGradient;
    private Paint textPaint;
    private int viewWidth;
    private Rect textBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        //设置渐变色
        viewWidth = getMeasuredWidth();
        textPaint = getPaint();
        String text = getText().toString();
        // textBounds is created with the view, before any drawing.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        //起点x,y颜色数组（混合的位置0~1，与数组对应，null代表均匀分布），填充模式（CLAMP边缘颜色扩展，MIRROR逆向重复，REPEAT重复）
        linearGradient = new LinearGradient(0, 0, viewWidth, 0,
                new int[]{startColor, endColor}, null,
                Shader.TileMode.REPEAT);
        textPaint.setShader(linearGradient);
        //难点，这个方法的xy是文字绘制区域的左下角坐标
        //区域中心点是画布中心点-文字宽度/2，画布高度/2+文字高度/2
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, textPaint);
    }

    protected GradientColorTextView() {
        super(null);
    }

    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
