/*
 * Loads the details record for one photo page, then fills that page or shows why it can't be
 * shown. In the background it builds a photo.json request, with group and notification parameters
 * added when groupId is non-empty. It reads the request through CacheManager with a one-day
 * lifetime and stores a valid record in gallery.photos at photoIndex with its pageLoaded flag set.
 * Back on the main thread it binds active records, shows an unavailable view for inactive ones, or
 * shows a retry view on failure; a multi-photo gallery may also open the comments screen once its
 * anchor view is laid out.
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

class PhotoDetailsLoadTask extends AsyncTask<Object, Object, Boolean> {

	int photoIndex;
	String photoId;
	final ZGallery gallery;
	LinearLayout container; 

	PhotoDetailsLoadTask(final ZGallery gallery) {		
		this.gallery = gallery;

	}

	@Override
	protected Boolean doInBackground(final Object... params) {
		return fetchPhotoDetails(params);		
	}


	@Override
	protected void onPostExecute(final Boolean success) {

		onPhotoDetailsLoaded(success);
	}


	protected Boolean fetchPhotoDetails(final Object... params) {
		// Params order is page index, photo id, page container; kept in fields so
		// PhotoDetailsRetryListener can repeat the call.
		photoIndex = (Integer) params[0];
		photoId = (String) params[1];
		container = (LinearLayout) params[2]; 
		String photoUrl;

		if(gallery.groupId != null && gallery.groupId.length() > 0) {
			photoUrl = BASE_URL + "photo.json/"+photoId+"?user_id="+gallery.currentUserId+"&detail=both"+"&city_id="+gallery.zomatoApp.currentCityId+getUrlParams(gallery.getApplicationContext())+"&group_id="+gallery.groupId+"&request_type=notification_details";
		}else {
			photoUrl = BASE_URL + "photo.json/"+photoId+"?user_id="+gallery.currentUserId+"&detail=both"+"&city_id="+gallery.zomatoApp.currentCityId+getUrlParams(gallery.getApplicationContext());
		}
		final Photo2 photo = (Photo2) CacheManager.get(photoUrl,"photodetails",86400);		

		// A record counts as valid only with an id of at least two characters; anything else
		// follows the failure path.
		if (photo != null && photo.getId() != null && !photo.getId().equals("")&& photo.getId().length() > 1 ) {			
			// In multi-photo mode a short list grows by inserting at photoIndex, so photoIndex
			// must not exceed the size; single-photo mode appends instead. Example: size 2, index
			// 2 inserts at 2.
			if(gallery.isMultiPhoto) {
				if(gallery.photos.size() > photoIndex) {
					gallery.photos.set(photoIndex , photo);
				}else {
					gallery.photos.add(photoIndex , photo);
				}
			}else {
				if(gallery.photos.size() > photoIndex) {
					gallery.photos.set(photoIndex , photo);
				}else {
					gallery.photos.add(photo);
				}
			}			
			gallery.pageLoaded[photoIndex] = true;
			return true;
		}else { 
			return false;
		}				
	}


	protected void onPhotoDetailsLoaded(final Boolean success) {

		if(!gallery.isDestroyed) {			

			gallery.invalidateOptionsMenu();

			if(success) {

				// Single-photo galleries bind only while a pager view tagged with photoIndex still
				// exists.
				if(gallery.isMultiPhoto || gallery.viewPager.findViewWithTag(photoIndex) != null) {
					if(gallery.photos.get(photoIndex).isActiveFlag()) {

						gallery.bindPhotoLayout(this.container, photoIndex);						

						// Comments open automatically only when requested: source 201 anchors on
						// the bottom text container, source 200 on the comments tab icon. The
						// listener waits for layout so the anchor has a size.
						if(gallery.isMultiPhoto && gallery.showCommentsOnOpen && gallery.showCommentsSource != 0) {
							if(gallery.showCommentsSource == 201 && gallery.findViewById(R.id.bottom_text_container) != null) {								
								gallery.findViewById(R.id.bottom_text_container).getViewTreeObserver().addOnGlobalLayoutListener(new BottomTextLayoutListener(PhotoDetailsLoadTask.this));	
							}else if(gallery.showCommentsSource == 200 && gallery.findViewById(R.id.zphoto_tab_comments_icon) != null) {								
								gallery.findViewById(R.id.zphoto_tab_comments_icon).getViewTreeObserver().addOnGlobalLayoutListener(new CommentsIconLayoutListener(PhotoDetailsLoadTask.this));	
							}
						}
					}else {				
						// A record that arrived but reports inactive is shown as unavailable
						// instead of retryable.
						container.findViewById(R.id.zphoto_unavailable_container).setVisibility(View.VISIBLE);
						// Padding is a twentieth of screen width, e.g. 54 px on a 1080 px screen.
						container.findViewById(R.id.zphoto_unavailable_container).setPadding(gallery.screenWidth /20, 0, gallery.screenWidth /20, 0);
						container.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, gallery.screenWidth /20);
						container.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
					}
				}

			} else {
				// Failure covers both no response and a record without a valid id; the message
				// below tells offline apart from other errors.
				log("ZGallery", "No internet case || something went wrong");
				container.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
				container.findViewById(R.id.zphoto_no_data_container).setVisibility(View.VISIBLE);
				container.findViewById(R.id.empty_text).setPadding(gallery.screenWidth /20, 0, gallery.screenWidth /20, gallery.screenWidth /20);

				if (!isNetworkAvailable(gallery.getApplicationContext())) {
					((TextView) container.findViewById(R.id.empty_text)).setText(gallery.getResources().getString(R.string.no_internet_message));
				} else {
					((TextView) container.findViewById(R.id.empty_text)).setText(gallery.getResources().getString(R.string.error_try_again));
				}

				View retryBtn = container.findViewById(R.id.zphoto_no_internet_retry);
				retryBtn.getLayoutParams().height = gallery.screenWidth /7;
				retryBtn.getLayoutParams().width = gallery.screenWidth /7;
				// The retry button, sized to a seventh of screen width, repeats this request
				// through a new task.
				retryBtn.setOnClickListener(new PhotoDetailsRetryListener(this));
			}
		}

	}

	

	
}
