/*
 * Draws a filled circle with centred text and a stroked arc in progressColor that covers the
 * fraction progress of the circumference. The radius is half the width minus 5, and the centre is
 * at half the width on both axes.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SplashCircleView extends View {

	protected Paint circlePaint;
	protected Paint dashPaint;
	protected Paint textPaint;
	protected String text;
	protected float progress;
	protected int progressColor;
	protected Path circlePath;

	public SplashCircleView(Context context) {
		this(context, null);
	}

	public SplashCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setStyle(Paint.Style.STROKE);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int xcenter = getWidth()/2;
		canvas.drawCircle(xcenter, xcenter, xcenter-5, circlePaint);
		Rect rect = new Rect();
		// text must be non-null before the first draw.
		textPaint.getTextBounds(text, 0, text.length(), rect);
		canvas.drawText(text, 0, text.length(), xcenter-rect.width()/2, getHeight()/2+rect.height()/2, textPaint);
		// The path is built once and reused, so later size changes keep the first radius.
		if(circlePath==null){
			circlePath = new Path();
			circlePath.addCircle(xcenter, xcenter, xcenter-5, Path.Direction.CCW);
		}
		PathMeasure pathMeasure = new PathMeasure(circlePath, false);
		// Dash and gap both equal the circumference L, and the phase L * (1 - progress) leaves
		// only the first progress share drawn. Progress 0.25 gives phase 0.75L and draws the first
		// quarter; 0 draws nothing and 1 draws the whole circle.
		float length = pathMeasure.getLength();
		dashPaint.setColor(progressColor);
		// 按进度显示圆周的一部分
		PathEffect effect = new DashPathEffect(new float[]{length,length}, length-length*progress);
		dashPaint.setPathEffect(effect);
		canvas.drawPath(circlePath, dashPaint);
	}

}
