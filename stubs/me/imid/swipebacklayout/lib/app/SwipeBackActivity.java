// Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout, served only in a
// support-library era build): an AppCompatActivity with its SwipeBackLayout.
package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
