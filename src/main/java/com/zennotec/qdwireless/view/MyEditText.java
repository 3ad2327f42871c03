package com.zennotec.qdwireless.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message board's input box; it keeps the activity it types for.
 */
public class MyEditText extends EditText {

	private Activity activity;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Activity activity) {
		this.activity = activity;
	}
}
