/*
 * If the queue is still running, hands the restart work to the activity's UI thread.
 */
package com.application.zomato.image;

class QueueCheckRunnable implements Runnable {
	final ImageTaskQueue queue;
	
	QueueCheckRunnable(ImageTaskQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		if(this.queue.state == ImageTaskQueue.QUEUE_STATE_RUNNING) {
			queue.activity.runOnUiThread(new RestartTasksRunnable(this));
		}
	}

}
