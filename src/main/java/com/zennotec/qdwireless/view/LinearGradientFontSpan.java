/*
 * Replaces a text span with the same text painted in a horizontal gradient from startColor to
 * endColor. getSize measures the span's width with the current paint and copies the paint's font
 * metrics, so line height is unchanged. draw then sets a gradient shader on the paint and draws
 * the text.
 */
package com.zennotec.qdwireless.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {

    private int startColor, endColor;
    /**
     * Width from the last getSize call. draw does not read it.
     */
    private int mSize;

    public LinearGradientFontSpan(int start, int end)   {
        startColor = start;
        endColor = end;
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {//测量文字宽度，并沿用画笔的字体度量
        mSize = (int) paint.measureText(text, start, end);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // fm is null when the layout only needs the width, so metrics are copied only when it is
        // given.
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }

        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {//用横向渐变着色器绘制文字
        // The gradient runs from x 0 to the width of the whole text, not just start..end, and
        // repeats beyond that. For text 300 px wide, colours go from start to end over 0..300,
        // then start over.
        Shader shader = new LinearGradient(0, 0, paint.measureText(String.valueOf(text)), 0, startColor, endColor,
                Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
