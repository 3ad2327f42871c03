/*
 * Finds the close, album and camera buttons under a source view and routes their clicks to
 * SelectPicActivity.btnClick; unbind detaches them again. Each listener is debounced, so rapid
 * repeat taps are ignored.
 */
package com.zennotec.qdwireless.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class SelectPicActivity_ViewBinding implements Unbinder {
    private SelectPicActivity target;

    private View closeView;

    private View albumView;

    private View cameraView;

    public SelectPicActivity_ViewBinding(final SelectPicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'btnClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_from_album, "method 'btnClick'");
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photo, "method 'btnClick'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws. The first one removes the listeners and drops every view
        // and target reference, so the activity can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        closeView.setOnClickListener(null);
        closeView = null;
        albumView.setOnClickListener(null);
        albumView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
