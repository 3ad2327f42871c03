/*
 * Empty ListActivity subclass; both picker activities here extend it.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.app.ListActivity;

public class WListActivity extends ListActivity {
}
