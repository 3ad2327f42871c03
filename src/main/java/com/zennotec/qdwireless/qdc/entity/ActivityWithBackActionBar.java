/*
 * Base activity that supplies a custom action bar view whose title comes from getActTitle. It
 * routes every message posted to its handler into the subclass's parserMsg, and it finishes when
 * the view with id ibtn_back is clicked.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.common.ui.CustomViewActionbarActivity;
import com.zennotec.qdwireless.R;

/**
 * 可以自定义actionbar显示内容的activity。
 * <br>
 * 初始化使用{@link #getCustomActionBarView()},设置ActivityTitle使用{@link #getActTitle()},处理handler的msg使用 {@link #parserMsg(Message)}
 */
public abstract class ActivityWithBackActionBar extends CustomViewActionbarActivity implements View.OnClickListener
{
	TextView tv_title = null;
	/**A handler with in this activity*/
	protected Handler handler = new Handler()
	{
		// The handler is built with the activity, so it runs on the thread that constructed the
		// activity; every what value goes to parserMsg, leaving subclasses to switch on it.
		public void handleMessage(Message msg) 
		{
			parserMsg(msg);
		};
	};
	
	@Override
	protected View getCustomActionBarView()
	{
		View actionbarView = LayoutInflater.from(this).inflate(R.layout.qdclub_default_customer_actionbar_layout, null);
		tv_title = (TextView)actionbarView.findViewById(R.id.tv_act_title);
		tv_title.setText(getActTitle());
		
		
		return actionbarView;
	}
	
	/**
	 * 设置标题栏上的标题
	 * @param title 要设置的标题
	 */
	protected void setActTitle(String title)
	{
		// tv_title is only set in getCustomActionBarView, so this works only after that view has
		// been built.
		tv_title.setText(title);
	}
	
	/**处理发来的handler message*/
	protected abstract void parserMsg(Message msg);
	/**标题，在自定义的actionbar中 */
	protected abstract String getActTitle();
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
