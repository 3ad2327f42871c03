/*
 * A WebView from the imported SDK whose height is measured to fit all its content, using the same
 * AT_MOST spec as the list views.
 */
package com.zennotec.qdwireless.view;

import com.tencent.smtt.sdk.WebView;

public class CustomWebView extends WebView {
	protected CustomWebView() {
		super(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
