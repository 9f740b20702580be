/*
 * Holds one screen's load tasks and a state flag that the tasks and check runnables read. Setting
 * the state to running schedules a QueueCheckRunnable 50 ms later, which then runs
 * RestartTasksRunnable on the activity's UI thread.
 */
package com.application.zomato.image;

import android.app.Activity;

import com.application.zomato.app.ZomatoApp;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageTaskQueue {
    /**
     * Starts at 0, which equals QUEUE_STATE_RUNNING, so a new queue counts as running before any
     * setState call.
     */
    int state;
    private ScheduledExecutorService scheduler =
        newScheduler();

    /**
     * A single worker thread that may time out after 50 ms idle.
     */
    private static ScheduledExecutorService newScheduler() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(50, TimeUnit.MILLISECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
    public ArrayList<ImageLoadTask> tasks;
    ZomatoApp app;
    Activity activity;
    ImageQueueListener listener;
    ImageTaskResolver resolver;
	
	public ImageTaskQueue(ZomatoApp app, ImageQueueListener listener, Activity activity) {
		super();
		tasks = new ArrayList<ImageLoadTask>();
		this.app = app;
		this.listener = listener;
		this.activity = activity;
		this.resolver = new ImageTaskResolver();
	}


	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if(state == ImageTaskQueue.QUEUE_STATE_RUNNING) {
			scheduler.schedule(new QueueCheckRunnable(this), 50, TimeUnit.MILLISECONDS);
		}
	}


	/**
	 * Any other value counts as stopped: loads return null and finished bitmaps are not shown.
	 */
	public static final int QUEUE_STATE_RUNNING = 0;
}
