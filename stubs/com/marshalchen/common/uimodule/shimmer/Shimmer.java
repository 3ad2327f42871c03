// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** Pulses a view's alpha until cancelled. */
public class Shimmer {
    private ObjectAnimator animator;

    public void start(View view) {
        cancel();
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
