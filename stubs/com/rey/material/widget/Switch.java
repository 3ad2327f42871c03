// Stand-in for rey5137's material Switch (the served com.github.rey5137:material needs the
// support library): the platform Switch, checked state toggled by a tap.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {
    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch view, boolean checked);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener l) {
        super.setOnCheckedChangeListener(l == null ? null
                : (android.widget.CompoundButton.OnCheckedChangeListener) (b, checked) -> l.onCheckedChanged(Switch.this, checked));
    }
}
