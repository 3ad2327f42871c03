package com.zennotec.qdwireless.util;

public class Watcher {

	public static native boolean createWatcher(String path, String where,
            String what);

	public static native boolean connectToMonitor();
	
}
