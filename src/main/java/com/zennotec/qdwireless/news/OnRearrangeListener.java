/*
 * Callback reporting that an item moved from one position to another.
 */
package com.zennotec.qdwireless.news;

public interface OnRearrangeListener {
	void onRearrange(int from,int to);
}
