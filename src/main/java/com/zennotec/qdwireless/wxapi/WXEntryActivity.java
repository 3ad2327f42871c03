/*
 * Runs the WXCallbackActivity setup in onCreate and then finishes at once, so this screen never
 * stays open.
 */
package com.zennotec.qdwireless.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**@ClassName: WXEntryActivity
 * @Description: 微信回调页面activity
 */
public class WXEntryActivity extends WXCallbackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
