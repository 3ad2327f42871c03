/*
 * Fragment base whose handler passes every message to the subclass's parserMsg, on the looper of
 * the thread that created the fragment.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;

public abstract class SyncDataFragment extends Fragment {

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parserMsg(msg);
		}
	};

	protected abstract void parserMsg(Message msg);
}
