/*
 * Runs on the UI thread and retries the queue's unfinished loads. For each listed task with a url,
 * or otherwise an altUrl, whose view still exists, a fresh task starts on the shared image
 * executor only if the view's drawable task holds that address as its altUrl. The queue's list is
 * then replaced by the new tasks; if any live task did not match, the list is left empty and the
 * listener is told instead.
 */
package com.application.zomato.image;

import com.application.zomato.app.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

//restart tasks on screen
class RestartTasksRunnable implements Runnable {

	final QueueCheckRunnable flushTask;
	
	RestartTasksRunnable(QueueCheckRunnable flushTask) {
		this.flushTask = flushTask;
	}
	
	@Override
	public void run() {
		if (flushTask.queue.state == ImageTaskQueue.QUEUE_STATE_RUNNING) {
			
			ArrayList<ImageLoadTask> tasksTemp=new ArrayList<ImageLoadTask>();
			
			boolean allTasksValidForRestart = true;
			for (ImageLoadTask task : flushTask.queue.tasks) {
				if (!task.url.equals("")) {
					if (task.imageView != null && task.imageView.get()!=null) {
						ImageLoadTask loadTask = flushTask.queue.resolver.getTaskFor(task.imageView.get());
						// A matching altUrl means this view was left waiting for this image; e.g.
						// a drawable task with url "" and altUrl "a" restarts a queue task whose
						// url is "a".
						if (loadTask != null && loadTask.altUrl.equals(task.url)) {
							ImageLoadTask temp=new ImageLoadTask(task.url, task.imageView.get(),
									task.width, task.height, task.useCache,
									task.rounded, task.imageType, flushTask.queue.app, flushTask.queue);				
							try{
							temp.executeOnExecutor(AppUtils.imageExecutor,
									new Void[0]);
							}catch(RejectedExecutionException e)
							{
								// When the executor rejects the task, the app's pending tasks are
								// cleared, yet the task is still added to the list below.
								AppUtils.pendingTasks.clear();
							}
							
							// Inserting at the front leaves the rebuilt list in reverse order.
							tasksTemp.add(0, temp);
						} else {
							allTasksValidForRestart = false;
						}
					}
				} else if (!task.altUrl.equals("")) {
					if (task.imageView != null && task.imageView.get()!=null) {
						ImageLoadTask loadTask = flushTask.queue.resolver.getTaskFor(task.imageView.get());
						if (loadTask != null && loadTask.altUrl.equals(task.altUrl)) {
							ImageLoadTask temp=new ImageLoadTask(task.altUrl, task.imageView.get(),
									task.width, task.height, task.useCache,
									task.rounded, task.imageType, flushTask.queue.app, flushTask.queue);	
							try{
							temp.executeOnExecutor(AppUtils.imageExecutor,
									new Void[0]);
							}catch(RejectedExecutionException e)
							{
								AppUtils.pendingTasks.clear();
							}
							tasksTemp.add(0, temp);
						} else {
							allTasksValidForRestart = false;
						}
					}
				}
			}
			
			// Cleared in every case; tasks started above keep running even when the list stays
			// empty.
			flushTask.queue.tasks.clear();
			
			if(allTasksValidForRestart) {
				flushTask.queue.tasks.addAll(tasksTemp);
			}
			else {
				if(flushTask.queue.listener != null){
					flushTask.queue.listener.onTasksFailed();
					
				}
			}
		}
	}

}
