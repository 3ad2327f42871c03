// Stand-in for rey5137's material Switch (the served com.github.rey5137:material needs the
// support library): the platform Switch, checked state toggled by a tap.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {
    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
