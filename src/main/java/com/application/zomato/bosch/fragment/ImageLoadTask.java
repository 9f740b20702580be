package com.application.zomato.bosch.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.common.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

// An ASyncTask to load the images in the list view from the provided image URL 
class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> implements Cloneable {

	
	// The url path of the image
	String url = "";
	
	// Keeps the url of a task whose url has been cleared
	String cachedUrl = "";
	
	// A reference of the ImageView in the LayoutItem
	WeakReference<ImageView> viewRef;
	
	// Gets the width of the PlaceHolder for the adapter view
	int reqWidth;

	// Gets the height of the PlaceHolder for the adapter view
	int reqHeight;

	// Boolean value to check whether the cache needs to be used or not
	boolean useCache;

	// Boolean value to check whether the Image needs to be of a rounded shape or not
	boolean rounded;

	// Gives the type of image as photo, restaurant or user 
	String type;
	
	final SearchResultsFragment owner;
	
	/**
	 * The fromArray flag is stored as rounded; showBitmap later keeps it only for the "user" type.
	 */
	public ImageLoadTask(SearchResultsFragment searchResultsFragment,String url, ImageView imageView, int reqWidth, int reqHeight, boolean useCache, boolean fromArray, String type) {
		super();
		this.owner = searchResultsFragment;
		this.url = url;
		viewRef = new WeakReference<ImageView>(imageView);
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.useCache = useCache;
		this.rounded = fromArray;
		this.type = type;
	}

	protected void showBitmap(Bitmap result) {
		
		// A task finishing after the fragment lost its activity does nothing, since resources and
		// the cache key need it.
		if(owner.activity == null) {
			return;
		}

		// A cancelled task is treated like a failed download so nothing is cached or drawn.
		if(isCancelled()) 
		{
			result = null;
		}

		if(!type.equalsIgnoreCase("user")) {
			rounded = false;
		}

		if(result != null) {
		if(rounded) {
			if(type.equals("photos") || type.equals("photo")) {
				result = UiUtils.getRoundedBitmap(result,owner.activity.getResources().getDimension(R.dimen.corner_radius_four));
			}
			
			else if(type.equals("restaurant")) {
				result = UiUtils.getRoundedBitmap(result,owner.activity.getResources().getDimension(R.dimen.corner_radius));
			}
			else
				result = UiUtils.getRoundedBitmap(result,reqWidth);
		}
		
		// Only non-null bitmaps reach the memory cache, keyed by url and type together.
		owner.app.imageCache.put(owner.appendPhotoSuffix(url,type), result);   

		}  else {
			
			if(viewRef != null) { 
				ImageView imageView = viewRef.get();

				// On failure the view's current task has its url parked in cachedUrl and cleared,
				// so a later attempt can still match it; cachedUrl is filled only once.
				ImageLoadTask task = owner.getImageLoadTask(imageView);
				if( task != null) {
					if(task.cachedUrl.equals("")) {
						task.cachedUrl = new String(task.url);
					}
					task.url = "";
				}

			}

		}

		if (viewRef != null && result != null) {  
			final ImageView imageView = viewRef.get(); 
			// The bitmap is set only while the list is idle (scroll state 0); otherwise the view's
			// task url is parked so the row reloads later.
			if (imageView != null && (owner.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE))  
			{
				final ImageLoadTask bitmapWorkerTask = 
						owner.getImageLoadTask(imageView); 

				// The view must still belong to a task for this url (current or parked), or a
				// recycled row would show another item's image.
				if (!url.equals("") && bitmapWorkerTask != null && (bitmapWorkerTask.url.equals(url) || bitmapWorkerTask.cachedUrl.equals(url))) { 
					ImageLoadTask task = new ImageLoadTask(owner,url, imageView, reqWidth, reqHeight, true, rounded,type);
					imageView.setImageDrawable(new TagDrawable(owner,
							owner.activity.getResources(), result, task)); 

					imageView.setBackgroundResource(0); 
				}  else {

					AppUtils.log("getimagearray-imageview", "wrong bitmap");

				}
				
				// This task leaves the owner's task list only after the idle-state path.
				owner.imageTasks.remove(this);


			} else if (imageView != null) {

				ImageLoadTask bitmapWorkerTask = 
						owner.getImageLoadTask(imageView); 

				if(bitmapWorkerTask != null) {

					bitmapWorkerTask.cachedUrl = new String(bitmapWorkerTask.url);
					bitmapWorkerTask.url = "";

				} 

			} else if(imageView == null) {

				AppUtils.log("getimagearray-imageview", "null");

			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void ...params) {
		Bitmap result = null;
		// While the list is flinging (scroll state 2) nothing is fetched and the result is null.
		if(owner.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			return null;
		}

		try {
						
			if(useCache)
				result = AppUtils.loadCachedBitmap(owner.appendPhotoSuffix(url,type), owner.activity);


			if(result != null) {				
				return result;
			}

			InputStream in = null;

			try { 

				// Preparing to set the image size 
				BitmapFactory.Options options = new BitmapFactory.Options(); 
				// The stream is opened twice because the bounds-only pass consumes the first one;
				// the first stream is closed before the second is opened.
				options.inPreferredConfig = Bitmap.Config.RGB_565; 

				// Gets the dimensions of an image file 
				options.inJustDecodeBounds = true; 
				in = new URL(url).openStream();
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				in = new URL(url).openStream();
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				// The sample size from the true bounds shrinks the decode, for example a 1000 wide
				// image for a 250 wide slot decodes at about a quarter.
				options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
				options.inJustDecodeBounds = false;
				result = BitmapFactory.decodeStream(in, null, options);

				if(this.type.equals("restaurant")) {
					if(AppUtils.shouldScale(owner.getActivity(), result)) {
						result = Bitmap.createScaledBitmap(result,reqWidth , reqHeight, false);
					}
				}

				if(useCache)
					AppUtils.cacheBitmap(owner.appendPhotoSuffix(url,type), result, owner.activity,Bitmap.CompressFormat.JPEG);
			}
			catch(OutOfMemoryError out) { 
				// Running out of memory empties the memory cache and returns whatever was decoded
				// so far, usually null.
				owner.app.imageCache.clear();
				out.printStackTrace();
			} catch(Error error1) { 
				// other errors keep the result obtained so far
			} catch(Exception ex) { 
				ex.printStackTrace(); 
			} finally {
				if(in != null) { 
					try { 
						in.close();
					}catch(IOException io) { }
				}
			}

		} catch(Exception ex)  { }

		return result;
	}
	
	@Override
	protected void onPostExecute(Bitmap result)  {
		showBitmap(result);
	}

}
