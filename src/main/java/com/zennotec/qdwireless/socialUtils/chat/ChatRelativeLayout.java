package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat screen's root: tells its listener when the soft keyboard shows (-3, the layout
 * shrinks) or hides (-2, it grows back).
 */
public class ChatRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private IOnKeyboardStateChangedListener listener;

    public ChatRelativeLayout(Context context) {
        super(context);
    }

    public ChatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
        }
    }
}
