package com.zennotec.qdwireless.news.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The banner gallery whose views {@link ADViewAdapter} finds by their image URL tag.
 */
public class ADGallery extends Gallery {

	public ADGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
