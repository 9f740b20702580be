/*
 * ViewPager adapter that reports a fixed total page count while holding only the photos loaded so
 * far. A page within the list is bound directly; any other page starts a PhotoPageLoadTask for
 * four photos from its position. A photo with an id but no url gets its url from a
 * PhotoUrlLoadTask. Both tasks write back into the shared photos list and the page's holder, and
 * clicks go to the optional PhotoClickCallback.
 */
package com.application.zomato.restaurant.photos;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.zomato.common.util.StringUtils;
import com.zomato.model.Photo2;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public class PhotoPagerAdapter extends PagerAdapter{
	
	ArrayList<Photo2> photos;
	private int totalCount;
	PhotoClickCallback listener;
	private ZomatoApp app;
	protected int photoSource;
	
	public void setListener(PhotoClickCallback listener) {
		this.listener = listener;
	}
	
	public PhotoPagerAdapter(ArrayList<Photo2> photos, int total, int photoSource) {
		// The list starts with only the given photos, so its size can be smaller than getCount.
		this.photos = new ArrayList<Photo2>(total);
		this.photos.addAll(0, photos);
		this.totalCount = total;
		app = ZomatoApp.getInstance();
		this.photoSource = photoSource;
	}
	
	@Override
	public int getCount() {
		// Returns the total, not the list size, so pages beyond the loaded photos exist and
		// trigger loads when built.
		return totalCount;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent, then added to the container below.
		View photoPage = LayoutInflater.from(app.getApplicationContext()).inflate(R.layout.item_restaurant_photos_pager, null);
		PhotoPageHolder holder = new PhotoPageHolder(this, photoPage);
		holder.image.setOnClickListener(new PhotoClickListener(this, position));
		// A position inside the list may still hold a null placeholder; bindPhoto then starts
		// another page load.
		if (position < photos.size()) {
			bindPhoto(position, holder);
		} else {
			loadPhotoPage(position, holder);
		}
		container.addView(photoPage);
		return photoPage;
	}
	
	@Override
	public Parcelable saveState() {
		return super.saveState();
	}
	
	private void loadPhotoPage(int position, PhotoPageHolder holder) {
		try {
			// photoSource is passed as the restaurant id argument of PhotoListTask; if the pool
			// rejects the task, the page is left unbound.
			new PhotoPageLoadTask(this, photoSource, position, 4, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			return;
		}
	}
	
	void bindPhoto(int position, PhotoPageHolder holder) {
		// A null placeholder or a photo without an id triggers a page load at this position
		// instead.
		if (photos.get(position) != null  && !StringUtils.isEmpty(photos.get(position).getId())) {
			if (!StringUtils.isEmpty(photos.get(position).getUrl())) {
				showImage(holder, photos.get(position).getUrl());
			} else {
				loadPhotoUrl(holder, photos.get(position).getId() );
			}
		} else {
			loadPhotoPage(position, holder);
		}
	}
	
	private void loadPhotoUrl(PhotoPageHolder holder, String photoId) {
		try {
			new PhotoUrlLoadTask(this, photoId, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			return;
		}
	}
	
	void showImage(PhotoPageHolder holder, String url) {
		if (holder != null && holder.image != null) {
			ImageLoaderUtils.displayImage(holder.image, holder.progress, url, 3);
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((View)object));
	}
	
	@Override
	public boolean isViewFromObject(View view, Object pageObject) {
		// Each page object is the view itself, as instantiateItem returns it, so identity
		// comparison is enough.
		return view == pageObject;
	}

}
