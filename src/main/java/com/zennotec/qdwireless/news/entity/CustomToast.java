/*
 * Shows a message in a long custom toast inflated from an app layout, placed at the right edge and
 * centred vertically.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.qdwireless.R;

public class CustomToast{
	private Context context;
	public CustomToast(Context context) {
		this.context=context;
	}
	
	/**
	 * Each call inflates a fresh view and creates a new Toast, so repeated calls show separate
	 * toasts one after another.
	 */
	public void showCustomToast(String msg){
		View v=LayoutInflater.from(context).inflate(R.layout.zennotec_custom_toast_laout, null);
		TextView tv=(TextView)v.findViewById(R.id.textView1);
		tv.setText(msg);
		Toast toast = new Toast(context);  
	    toast.setDuration(Toast.LENGTH_LONG);  
	    toast.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL, 0, 0);  
	    toast.setView(v);  
	    toast.show();
	}
}
