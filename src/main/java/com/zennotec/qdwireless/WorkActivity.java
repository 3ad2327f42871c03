package com.zennotec.qdwireless;

import android.app.Activity;

/**
 * 活动页: opened by service.MessageService when the server turns the activity on.
 */
public class WorkActivity extends Activity {
}
