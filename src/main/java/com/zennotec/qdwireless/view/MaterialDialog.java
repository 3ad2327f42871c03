package com.zennotec.qdwireless.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A plain dialog that shows the view it is given (the download progress).
 */
public class MaterialDialog {
	private final AlertDialog dialog;

	public MaterialDialog(Context context) {
		dialog = new AlertDialog.Builder(context).create();
	}

	public void setView(View view) {
		dialog.setView(view);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
