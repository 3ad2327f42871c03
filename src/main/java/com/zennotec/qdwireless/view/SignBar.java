package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * The week of daily check-ins: seven dots, the first signProgress of them filled.
 */
public class SignBar extends View {

    private static final int DAYS = 7;
    private int signProgress = 0;
    private Paint paint;

    public SignBar(Context context) {
        this(context, null);
    }

    public SignBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * True when the last check-in (Unix time in seconds) fell on today's date and the streak is
     * not empty.
     */
    public boolean isSignedToday(long lastSignTime, int signDays) {
        if (signDays <= 0) {
            return false;
        }
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastSignTime * 1000L);
        Calendar now = Calendar.getInstance();
        return last.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && last.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public void setSignProgress(int days) {
        this.signProgress = Math.max(0, Math.min(DAYS, days));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (float) getWidth() / DAYS;
        float cy = getHeight() / 2.0f;
        float radius = Math.min(cellWidth, getHeight()) / 4.0f;
        for (int i = 0; i < DAYS; i++) {
            paint.setColor(i < signProgress ? Color.rgb(253, 159, 115) : Color.rgb(220, 220, 220));
            canvas.drawCircle(cellWidth * i + cellWidth / 2, cy, radius, paint);
        }
    }
}
