package com.zennotec.qdwireless.news.entity;

import android.app.Activity;

/**
 * The base of the older news screens (article, comments, topic, forum topic, pictures, channel
 * editor, upload).
 */
public class ThemeAct extends Activity {
}
