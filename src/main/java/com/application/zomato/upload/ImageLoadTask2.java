/*
 * Background task that fetches one image for the check-in details screen, scales it down, rounds
 * it according to its type, caches it and shows it in an ImageView. onPreExecute shows the
 * progress bar that sits next to the image in its parent. doInBackground first tries the bitmap
 * cache; otherwise it downloads the URL twice, once for the bounds and once for a sampled decode.
 * onPostExecute puts the bitmap in the view and hides that progress bar. The finished bitmap also
 * goes into the app's shared image cache.
 */
package com.application.zomato.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.LruWeakCache;
import com.zomato.ui.android.common.UiUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask2 extends AsyncTask<Object, Void, Bitmap> {
    boolean cacheEnabled;
    final CheckinDetails details;
    private int height;
    String imageUrl;
    /**
     * Held weakly so a pending task does not keep the view alive; the reference may be cleared by
     * the time a result arrives.
     */
    private WeakReference<ImageView> viewRef;
    private int width;
    String type;
    
	public ImageLoadTask2(CheckinDetails checkinDetails, String url, ImageView view, String type, int maxWidth, int maxHeight, boolean shouldDoCache) {
		this.imageUrl = "";
	    this.details = checkinDetails;
		this.imageUrl = url;
		this.viewRef = new WeakReference(view);
		this.width = maxWidth;
		this.height = maxHeight;
		this.cacheEnabled = true;
        this.type = type;
	}
	
	@Override
	protected void onPreExecute() {
		if(viewRef != null) {
			ImageView actualImage = viewRef.get();
			if(actualImage != null) {
				if(actualImage.getParent() != null && actualImage.getParent() instanceof ViewGroup) {
					// The progress bar is expected to be the parent's second child; in any other
					// layout the progress state is left alone.
					if(((ViewGroup)actualImage.getParent()).getChildAt(1) != null && ((ViewGroup)actualImage.getParent()).getChildAt(1) instanceof ProgressBar) {
						((ViewGroup)actualImage.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
					}
				}
			}
		}
		super.onPreExecute();
	}
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		applyBitmap(result);
	}

	protected Bitmap decodeImage( Object... params) {
		Bitmap temp = null;
		try {
            // Once the details screen has stopped, no bitmap is returned and the download is
            // skipped.
            if(details.stopped) {
            	return null;
            }
            if(this.cacheEnabled) {
                temp = AppUtils.loadCachedBitmap(this.imageUrl, details.getApplicationContext());
            }
			
			if(temp == null) {
				try {
					
					AppUtils.log("image_url", imageUrl);
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                // The first pass reads only the image size and allocates no pixels, so a
	                // sample size can be chosen for the target width and height.
	                options.inJustDecodeBounds = true;
	                InputStream boundsStream = (InputStream) new URL(imageUrl).getContent();
	                try {
	                    BitmapFactory.decodeStream(boundsStream, null, options);
	                } finally {
	                    boundsStream.close();
	                }
	                // For example, a sample size of 4 decodes a 2000x1600 image as 500x400, using
	                // one sixteenth of the memory.
	                options.inSampleSize = AppUtils.calculateInSampleSize(options,
	                        width, height);
	                options.inJustDecodeBounds = false;
	                // The bounds pass used up the first stream, so the image is fetched again for
	                // the real decode.
	                InputStream imageStream = (InputStream) new URL(imageUrl).getContent();
	                try {
	                    temp = BitmapFactory.decodeStream(imageStream, null, options);
	                } finally {
	                    imageStream.close();
	                }
	                if(this.cacheEnabled) {
                        AppUtils.cacheBitmap(this.imageUrl, temp, details.getApplicationContext(), Bitmap.CompressFormat.JPEG);
	                }
				} catch (MalformedURLException m) {
					
					m.printStackTrace();
				} catch (Exception e) {
					
					e.printStackTrace();
				} catch (Error e) {
					
				}
			}
			// Any failure above leaves temp null, so nothing is rounded or cached and null reaches
			// onPostExecute.
			if(temp != null) {
            // User images are passed to getRoundedBitmap with the target width. Restaurant and
            // photo images use the corner_radius dimension, and any other type is left as decoded.
            if(type.equals("user"))
			temp = UiUtils.getRoundedBitmap(temp, width);
            else if(type.equals("restaurant") || type.equals("photo"))
                temp = UiUtils.getRoundedBitmap(temp, details.getResources().getDimension(R.dimen.corner_radius));
            // The shared cache is locked while the bitmap is stored under its URL.
            synchronized (details.app.imageCache)
            {
                ((LruWeakCache) details.app.imageCache).put(this.imageUrl, temp);
            }
			}
		} catch (Exception e) {
		}
		return temp;
	}
	
	protected void applyBitmap(Bitmap bitmap) {
		// A cancelled task drops its bitmap, so it never reaches a view that may now be showing
		// another image.
		if(isCancelled()) {
			bitmap=null;
		}
		
        if (viewRef != null && bitmap != null) {
            final ImageView imageView = viewRef.get();
            if (imageView != null) {
          	// The background placeholder is cleared before the bitmap is set.
          	imageView.setBackgroundResource(0);
          	imageView.setImageBitmap(bitmap);
          	// The progress bar is hidden only when a bitmap was actually shown.
          	if(imageView.getParent() != null && imageView.getParent() instanceof ViewGroup) {
				if(((ViewGroup)imageView.getParent()).getChildAt(1) != null && ((ViewGroup)imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
					((ViewGroup)imageView.getParent()).getChildAt(1).setVisibility(View.GONE);
}
            }
        }

	}
    }
}
