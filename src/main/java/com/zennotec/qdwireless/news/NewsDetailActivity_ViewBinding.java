/*
 * Binds a NewsDetailActivity's views into its fields and sends clicks on five views to its
 * btnClick method, then undoes both in unbind. The constructor looks up each required view in the
 * given source view, casting it to the field's type where there is a field. Each lookup's
 * description string names the field or method that needed the view. The five clickable views are
 * also kept in this object's own fields, so unbind can remove their listeners. unbind can run only
 * once, because it clears the target reference.
 */
package com.zennotec.qdwireless.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.tencent.smtt.sdk.WebView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as cleared, which unbind checks before doing
     * anything.
     */
    private NewsDetailActivity target;

    /**
     * This and the next four view fields each hold one view that got a click listener; they are
     * set in the constructor and read only by unbind to detach those listeners.
     */
    private View view2131296391;

    private View view2131296497;

    private View view2131296499;

    private View view2131297110;

    private View view2131297265;

    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
        target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.commentsLayout, "field 'commentsLayout'", LinearLayout.class);
        target.commentsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.commentsEmptyLayout, "field 'commentsEmptyLayout'", LinearLayout.class);
        target.commentInput = Utils.findRequiredViewAsType(source, R.id.commentInput, "field 'commentInput'", EditText.class);
        // The view is looked up once and used both for the collectBtn field cast and for the click
        // listener, so its description names both uses.
        view = Utils.findRequiredView(source, R.id.collectBtn, "field 'collectBtn' and method 'btnClick'");
        target.collectBtn = Utils.castView(view, R.id.collectBtn, "field 'collectBtn'", ImageView.class);
        // Kept so unbind can remove this listener later.
        view2131296497 = view;
        // All five listeners call the same btnClick with the clicked view, so btnClick has to tell
        // them apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        target.commentNumberTxt = Utils.findRequiredViewAsType(source, R.id.commentNumber, "field 'commentNumberTxt'", TextView.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'btnClick'");
        target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
        view2131297265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        // btn_topost, btnHome and btnClose get no activity field; only their click listener is
        // bound, and this object holds the only reference to each view.
        view = Utils.findRequiredView(source, R.id.btn_topost, "method 'btnClick'");
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHome, "method 'btnClick'");
        view2131297110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnClick'");
        view2131296391 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so a later unbind hits the check above even though the
        // work below still uses the local copy.
        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.rlv = null;
        target.commentsLayout = null;
        target.commentsEmptyLayout = null;
        target.commentInput = null;
        target.collectBtn = null;
        target.commentNumberTxt = null;
        target.headerTitle = null;
        target.shareBtn = null;

        // Listeners are removed before the view references are dropped, so these views stop
        // calling btnClick on an activity whose fields are already null.
        view2131296497.setOnClickListener(null);
        view2131296497 = null;
        view2131297265.setOnClickListener(null);
        view2131297265 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
        view2131297110.setOnClickListener(null);
        view2131297110 = null;
        view2131296391.setOnClickListener(null);
        view2131296391 = null;
    }
}
