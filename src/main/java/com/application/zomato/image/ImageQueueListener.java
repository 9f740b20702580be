/*
 * Callback for a queue check that finds tasks it cannot restart.
 */
package com.application.zomato.image;

public interface ImageQueueListener {
	void onTasksFailed();
}
