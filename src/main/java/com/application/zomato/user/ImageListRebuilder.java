package com.application.zomato.user;

import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.application.zomato.app.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Restarts image loads for the tasks queued in cachedTags, on the UI thread, once scrolling has
 * stopped.
 */
class ImageListRebuilder implements Runnable {
	
	final PostRefreshRunnable parent;
	
	ImageListRebuilder(PostRefreshRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// Scroll state can change between PostRefreshRunnable's check and this one, so it is
		// tested again here.
		if(parent.owner.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			ArrayList<ImageLoadTask2> cached = new ArrayList<ImageLoadTask2>();
			boolean redraw = false;
			for(ImageLoadTask2 task : parent.owner.cachedTags) {
				// An empty url falls back to previousUrl; tasks with both empty are dropped.
				if(!task.url.equals("")) {
					if(task.imageViewRef!=null) {
						// The view is only weakly held; a collected view means nothing is left to
						// load into, so the task is dropped.
						if(task.imageViewRef.get() != null){
							//get latest task referring to the view
							ImageLoadTask2 prev = parent.owner.tagOf(task.imageViewRef.get());
							//if both are reusing the same 'ImageView', and previous url and current url are the same, then proceed
							if(prev!=null && prev.previousUrl.equals(task.url)){
								// A fresh task is needed because the old one has already been run
								// and cannot be executed again.
								ImageLoadTask2 imageLoadTask = new ImageLoadTask2(parent.owner, task.url, task.imageViewRef.get(), task.width, task.height, task.cacheEnabled, task.rounded, task.imageType);
								try{
								   imageLoadTask.executeOnExecutor(AppUtils.imageExecutor);
								} catch (RejectedExecutionException e) {
									// When the executor rejects work, the pending queue is cleared
									// to free space; the task is still kept in cached.
									AppUtils.imageQueue.clear();
								}
								// Inserted at the front, so cached ends up in the reverse order of
								// cachedTags.
								cached.add(0,imageLoadTask);
					    	}else {
								// The view now belongs to another url, so the whole list is
								// redrawn instead of reloading this one image.
								redraw = true;
							}
						}
					}
				}else {
					if(!task.previousUrl.equals("")) {
						if(task.imageViewRef!=null) {
							if(task.imageViewRef.get() != null){
								//get latest task referring to the view
								ImageLoadTask2 prev = parent.owner.tagOf(task.imageViewRef.get());
								//if both are reusing the same 'ImageView', and previous url and current url are the same, then proceed
								if(prev!=null && prev.previousUrl.equals(task.previousUrl)){
									ImageLoadTask2 imageLoadTask = new ImageLoadTask2(parent.owner, task.previousUrl, task.imageViewRef.get(), task.width, task.height, task.cacheEnabled, task.rounded, task.imageType);
									try{
									   imageLoadTask.executeOnExecutor(AppUtils.imageExecutor);
									} catch (RejectedExecutionException e) {
										AppUtils.imageQueue.clear();
									}
									cached.add(0,imageLoadTask);
								}
						    	else {
									redraw = true;
								}
							}
						}
					}
				}			
			}
			// Cleared first so that on redraw the adapter starts over with no stale tasks.
			parent.owner.cachedTags.clear();
			if (redraw) {
				parent.owner.notifyDataSetChanged();
			} else {
				// Kept only without a redraw, so a later pass can reload these same images again.
				parent.owner.cachedTags.addAll(cached);
			}
		}
	}
}
