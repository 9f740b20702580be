/*
 * Fetches a batch of photo records for the gallery pager in the background, then binds one page or
 * shows an error on it. The endpoint depends on gallery.source (user page, restaurant page or
 * expert story). Responses come through CacheManager with a one-day lifetime, and each returned
 * record is written into gallery.photos at offset+i with its pageLoaded flag set. On the main
 * thread the task binds the page layout while its view is still in the pager, or shows a retry
 * view that repeats the same request through MorePhotosRetryListener.
 */
package com.application.zomato.gallery;

import static com.application.zomato.app.AppUtils.BASE_URL;
import static com.application.zomato.app.AppUtils.getUrlParams;
import static com.application.zomato.app.AppUtils.isNetworkAvailable;
import static com.application.zomato.app.AppUtils.log;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class MorePhotosLoadTask extends AsyncTask<Object, Object, Boolean> {

	final ZGallery gallery;
	int offset;
	int tabIndex;
	/**
	 * Batch size; replaced by the fourth param before any request is built.
	 */
	int count = 2;
	LinearLayout container;

	MorePhotosLoadTask(final ZGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		return fetchMorePhotos(params);
	}

	@Override
	protected void onPostExecute(Boolean result) { 
		onMorePhotosLoaded(result);
	}

	protected Boolean fetchMorePhotos(Object... params) {
		// Params order is offset, page container, tab index, count; kept in fields so the retry
		// listener can resend them.
		offset = (Integer) params[0];
		container = (LinearLayout) params[1];
		tabIndex = (Integer) params[2];
		count = (Integer) params[3];						

		// Stays 0 for the expert story source, whose URL uses expertUserId instead.
		int userOrRestId = 0;		
		if(gallery.source.equals("user_page")) {
			userOrRestId = gallery.userId;
		}else if(gallery.source.equals("restaurant_page")) {
			userOrRestId = gallery.restaurantId;
		} 

		ArrayList<Photo2> morePhotos = null;

		String url = "";
		String keyCode ="multiple photo details";
		if(gallery.source.equals("user_page")){
			url = BASE_URL + "userdetails.json/"+userOrRestId+"?browser_id="+gallery.currentUserId+"&type=photos"+"&start="+offset+"&count="+count+"&city_id="+gallery.zomatoApp.currentCityId+getUrlParams(gallery.getApplicationContext());
		}else if(gallery.source.equals("restaurant_page")){
			url = BASE_URL + "photos.json/"+userOrRestId+"?start="+offset+"&count="+count+"&user_id="+gallery.currentUserId+"&city_id="+gallery.zomatoApp.currentCityId+getUrlParams(gallery.getApplicationContext());
		}else if(gallery.source.equals("expert_story_page")){
			url = BASE_URL + "usersubzonephotos.json/?offset="+offset+"&count="+count+"&user_id="+ gallery.expertUserId +"&city_id="+gallery.zomatoApp.currentCityId+"&subzone_id="+gallery.expertSubzoneId+getUrlParams(gallery.getApplicationContext());
			keyCode = "multiple photo details for sub expert"; 
		}

		// 86400 seconds lets a cached response be reused for one day; the expert story source uses
		// its own key.
		morePhotos = (ArrayList<Photo2>) CacheManager.get(url , keyCode ,86400);			

		if (morePhotos != null && !morePhotos.isEmpty()) {
			for(int i =0 ; i < morePhotos.size(); i++) {	
				// Existing slots are replaced and slots past the end are appended. Example: list
				// size 4, offset 3, two records: index 3 is set, the second record is appended at
				// index 4. pageLoaded must be at least as long as the grown list.
				if(gallery.photos.size() > offset+i) {
					gallery.photos.set(offset+i, morePhotos.get(i));
					gallery.pageLoaded[offset+i] = true;
				}else {
					gallery.photos.add(morePhotos.get(i));
					// Marks the index the record was appended at.
					gallery.pageLoaded[gallery.photos.size() - 1] = true;
				}
			}
			return true;
		}else { 
			return false;
		}
	}

	protected void onMorePhotosLoaded(Boolean success) {
		if(!gallery.isDestroyed) {			

			// The options menu is rebuilt after every result, success or failure.
			gallery.invalidateOptionsMenu();

			if(success) {

				log("ZGALLERY", "got images from getmorephotos");

				int correctDataPos;
				// Which loaded index belongs to this page depends on the tab: tab 1 uses offset
				// itself, other tabs the record after it, except a single-record request on tab 0.
				// Example: offset 4, tab 0, count 2 binds index 5.
				if (tabIndex == 1) {
					correctDataPos = offset;
				}else{
					correctDataPos = offset+1;
				}
				if(count  < 2 && tabIndex == 0) {
					correctDataPos = offset;
				}
				// Binding happens only while a pager view tagged with that index exists and its
				// record is present, so pages already scrolled away are left alone.
				if ( gallery.viewPager.findViewWithTag(correctDataPos) != null && gallery.photos !=null && gallery.photos.size() > correctDataPos && gallery.photos.get(correctDataPos) != null) {					
					gallery.bindPhotoLayout(container, correctDataPos);					
				}

			}else {
				log("ZGALLERY", "no images from getmorephotos");

				container.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
				container.findViewById(R.id.zphoto_no_data_container).setVisibility(View.VISIBLE);
				// Sizes scale with screen width: padding is a twentieth, the retry button a
				// seventh; a 1080 px screen gives 54 px and 154 px.
				container.findViewById(R.id.empty_text).setPadding(gallery.screenWidth /20, 0, gallery.screenWidth /20, gallery.screenWidth /20);

				if (!isNetworkAvailable(gallery.getApplicationContext())) {
					((TextView) container.findViewById(R.id.empty_text)).setText(gallery.getResources().getString(R.string.no_internet_message));
				} else {
					((TextView) container.findViewById(R.id.empty_text)).setText(gallery.getResources().getString(R.string.error_try_again));
				}

				View retryBtn = container.findViewById(R.id.zphoto_no_internet_retry);
				retryBtn.getLayoutParams().height = gallery.screenWidth /7;
				retryBtn.getLayoutParams().width = gallery.screenWidth /7;
				retryBtn.setOnClickListener(new MorePhotosRetryListener(this));				
			} 
		}
	}
}
