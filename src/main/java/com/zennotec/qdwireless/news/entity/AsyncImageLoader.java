/*
 * Queues each image request as an ImageLoaderThread task on one shared cached thread pool, which
 * starts threads as needed and reuses idle ones. The caller's Handler goes to the task for the
 * reply.
 */
package com.zennotec.qdwireless.news.entity;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images asynchronously on a shared thread pool.
 */
public class AsyncImageLoader {
	/**
	 * Message codes that callers such as ADViewAdapter compare with msg.what.
	 */
	public static int SUCCESS = 1;
	public static int FAILE = 0;
	private static int cupNums = Runtime.getRuntime().availableProcessors();
	private static ExecutorService executor = Executors.newCachedThreadPool();
	
	public static void loadImage(Handler handler, String imageUrl) {
		executor.execute(new ImageLoaderThread(handler, imageUrl));
	}
}
