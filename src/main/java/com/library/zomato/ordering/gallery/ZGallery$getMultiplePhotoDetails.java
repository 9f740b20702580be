/*
 * Fetches a batch of photo details from a start offset and merges them into the gallery's
 * zPhotoDetails, then fills the page that asked for them or shows an error on it. The endpoint
 * depends on mPageSource: the user, restaurant and expert story sources each build their own URL
 * with the offset and count. Any other source gives an empty URL. Each fetched photo overwrites
 * the entry at position plus its index, or is appended when the list is shorter, and its
 * asyncStatus slot is set to true so the pager can later fill that page without refetching. Retry
 * from the error view reruns the same request with a fresh task.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;

import java.util.ArrayList;

class ZGallery$getMultiplePhotoDetails extends AsyncTask<Object, Void, Boolean> {
   /**
    * Starts at 2 but is always replaced by params[3] in doInBackground.
    */
   int count;
   /**
    * 1 when the batch starts at the requesting page's own position, 0 when it starts one before
    * it; onPostExecute uses this to pick which fetched photo belongs to the page.
    */
   int direction;
   final ZGallery gallery;
   LinearLayout photoLayout;
   int position;

   ZGallery$getMultiplePhotoDetails(ZGallery gallery) {
      this.gallery = gallery;
      this.count = 2;
   }

   @Override
   protected Boolean doInBackground(Object... params) {
      boolean loaded = false;
      // Params arrive as start position, page layout, direction, count; the retry listener
      // rebuilds them in the same order.
      this.position = ((Integer)params[0]).intValue();
      this.photoLayout = (LinearLayout)params[1];
      this.direction = ((Integer)params[2]).intValue();
      this.count = ((Integer)params[3]).intValue();
      int ownerId;
      // The user source uses mUserId and the restaurant source uses mRestaurantId; the expert
      // story source leaves ownerId at 0 and puts mExpertUserId and mSubzoneId into its URL
      // instead.
      if(this.gallery.mPageSource.equals(ZGallery.FROM_USER_PAGE)) {
         ownerId = this.gallery.mUserId;
      } else if(this.gallery.mPageSource.equals(ZGallery.FROM_RESTAURANT_PAGE)) {
         ownerId = this.gallery.mRestaurantId;
      } else {
         ownerId = 0;
      }

      String url;
      if(this.gallery.mPageSource.equals(ZGallery.FROM_USER_PAGE)) {
         url = OrderSDK.getInstance().getApi_server() + "userdetails.xml/" + ownerId + "?browser_id=" + this.gallery.browserId + "&type=photos&start=" + this.position + "&count=" + this.count + "&city_id=" + this.gallery.orderSDK.city_id + ZUtil.getVersionString(this.gallery.getApplicationContext());
      } else if(this.gallery.mPageSource.equals(ZGallery.FROM_RESTAURANT_PAGE)) {
         String apiServer = OrderSDK.getInstance().getApi_server();
         url = apiServer + "delivery_dish_photos.xml?res_id=" + ownerId + "&start=" + this.position + "&count=" + this.count + "&user_id=" + this.gallery.browserId + "&city_id=" + this.gallery.orderSDK.city_id + ZUtil.getVersionString(this.gallery.getApplicationContext());
      } else if(this.gallery.mPageSource.equals(ZGallery.FROM_EXPERT_STORY_PAGE)) {
         String apiServer = OrderSDK.getInstance().getApi_server();
         url = apiServer + "usersubzonephotos.xml/?offset=" + this.position + "&count=" + this.count + "&user_id=" + this.gallery.mExpertUserId + "&city_id=" + this.gallery.orderSDK.city_id + "&subzone_id=" + this.gallery.mSubzoneId + ZUtil.getVersionString(this.gallery.getApplicationContext());
      } else {
         url = "";
      }

      ZUtil.ZLog("url", url);
      // The response is cast to a list of Photo2; a null or empty list leaves loaded false, which
      // leads to the error view.
      ArrayList photos = (ArrayList)RequestWrapper.RequestHttp(url, "multiple photo details", 86400);
      if(photos != null && !photos.isEmpty()) {
         int index = 0;

         while(true) {
            // loaded becomes true only after every fetched photo has been merged.
            if(index >= photos.size()) {
               loaded = true;
               break;
            }

            // When the photo at position has a restaurant, it is written into every fetched
            // photo.
            if(this.gallery.zPhotoDetails.get(this.position) != null && this.gallery.zPhotoDetails.get(this.position).getRestaurantAlias() != null) {
               Restaurant2 alias = this.gallery.zPhotoDetails.get(this.position).getRestaurantAlias();
               ((Photo2)photos.get(index)).setRestaurant(alias);
            }

            // Merging happens under the list's monitor, since the pager can run several of these
            // tasks at once on the thread pool.
            synchronized(this.gallery.zPhotoDetails) {
            // With position 4 and two photos, a list of 6 or more has indexes 4 and 5 replaced; a
            // list of 5 has index 4 replaced and the second photo appended at index 5.
            if(this.gallery.zPhotoDetails.size() > this.position + index) {
               this.gallery.zPhotoDetails.set(this.position + index, (Photo2)photos.get(index));
               this.gallery.asyncStatus[this.position + index] = Boolean.valueOf(true);
            } else {
               this.gallery.zPhotoDetails.add((Photo2)photos.get(index));
               // Appended entries mark the status at their list index.
               this.gallery.asyncStatus[this.gallery.zPhotoDetails.size() - 1] = Boolean.valueOf(true);
            }
            }

            ++index;
         }
      }

      return Boolean.valueOf(loaded);
   }

   @Override
   protected void onPostExecute(Boolean loaded) {
      // Nothing on screen is touched after the gallery is destroyed; otherwise the options menu is
      // invalidated after every batch, loaded or not.
      if(!this.gallery.destroyed) {
         this.gallery.invalidateOptionsMenu();
         if(loaded.booleanValue()) {
            ZUtil.ZLog("ZGALLERY", "got images from getmorephotos");
            int shownPosition;
            // Direction 1 shows the first fetched photo (position). Direction 0 shows the second
            // (position + 1), e.g. start 4 shows 5. With direction 0 and a count below 2, which is
            // the position-0 case, it shows position itself.
            if(this.direction == 1) {
               shownPosition = this.position;
            } else {
               shownPosition = this.position + 1;
            }

            if(this.count < 2 && this.direction == 0) {
               shownPosition = this.position;
            }

            // The page is filled only while a view tagged with that position is still in the pager
            // and its entry is non-null.
            if(this.gallery.pager.findViewWithTag(Integer.valueOf(shownPosition)) != null && this.gallery.zPhotoDetails.get(shownPosition) != null) {
               this.gallery.fillInfo(this.photoLayout, shownPosition);
            }
         } else {
            ZUtil.ZLog("ZGALLERY", "no images from getmorephotos");
            this.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
            this.photoLayout.findViewById(R.id.zphoto_no_data_container).setVisibility(View.VISIBLE);
            this.photoLayout.findViewById(R.id.empty_text).setPadding(ZGallery.width / 20, 0, ZGallery.width / 20, ZGallery.width / 20);
            // The message depends on connectivity at this moment: no network gives the no-internet
            // text, otherwise a generic try-again text.
            if(!ZUtil.isNetworkAvailable(this.gallery.getApplicationContext())) {
               ((TextView)this.photoLayout.findViewById(R.id.empty_text)).setText(this.gallery.getResources().getString(R.string.no_internet_message));
            } else {
               ((TextView)this.photoLayout.findViewById(R.id.empty_text)).setText(this.gallery.getResources().getString(R.string.error_try_again));
            }

            View retryView = this.photoLayout.findViewById(R.id.zphoto_no_internet_retry);
            // The retry button is sized to one seventh of ZGallery.width, e.g. 154 pixels for a
            // width of 1080.
            retryView.getLayoutParams().height = ZGallery.width / 7;
            retryView.getLayoutParams().width = ZGallery.width / 7;
            retryView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // Retry brings back the progress view and starts a new task with the same four
                  // values, because an AsyncTask instance can be executed only once.
                  ZGallery$getMultiplePhotoDetails.this.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
                  ZGallery$getMultiplePhotoDetails.this.photoLayout.findViewById(R.id.zphoto_no_data_container).setVisibility(View.GONE);
                  Object[] retryParams = new Object[]{Integer.valueOf(ZGallery$getMultiplePhotoDetails.this.position), ZGallery$getMultiplePhotoDetails.this.photoLayout, Integer.valueOf(ZGallery$getMultiplePhotoDetails.this.direction), Integer.valueOf(ZGallery$getMultiplePhotoDetails.this.count)};
                  (new ZGallery$getMultiplePhotoDetails(ZGallery$getMultiplePhotoDetails.this.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, retryParams);
               }
            });
         }
      }

   }
}
