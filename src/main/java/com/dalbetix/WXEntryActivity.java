/*
 * Receives WeChat callbacks here; WXCallbackActivity supplies all handling.
 */
package com.dalbetix;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
