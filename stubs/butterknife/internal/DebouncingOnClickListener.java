// Stand-in for ButterKnife 8's butterknife.internal.DebouncingOnClickListener: the click listener
// the generated *_ViewBinding classes set; taps on its view after the first are dropped until the
// main thread's next turn, so one tap cannot run a handler twice. The flag is the listener's own,
// so a turn that never comes (a host that drops its queue) silences no other view.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    private final Runnable enableAgain = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(enableAgain);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
