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

/**
 * Fetches a batch of photo details for the current page source and stores them starting at
 * position. Params: position, layout, direction, count.
 */
class ZGallery$getMultiplePhotoDetails extends AsyncTask<Object, Void, Boolean> {
   int count;
   int direction;
   final ZGallery this$0;
   LinearLayout photoLayout;
   int position;

   ZGallery$getMultiplePhotoDetails(ZGallery gallery) {
      this.this$0 = gallery;
      this.count = 2;
   }

   @Override
   protected Boolean doInBackground(Object... params) {
      boolean loaded = false;
      this.position = ((Integer)params[0]).intValue();
      this.photoLayout = (LinearLayout)params[1];
      this.direction = ((Integer)params[2]).intValue();
      this.count = ((Integer)params[3]).intValue();
      int ownerId;
      // Only the user and restaurant pages have an owner id; other sources use 0.
      if(this.this$0.mPageSource.equals(ZGallery.FROM_USER_PAGE)) {
         ownerId = this.this$0.mUserId;
      } else if(this.this$0.mPageSource.equals(ZGallery.FROM_RESTAURANT_PAGE)) {
         ownerId = this.this$0.mRestaurantId;
      } else {
         ownerId = 0;
      }

      String url;
      if(this.this$0.mPageSource.equals(ZGallery.FROM_USER_PAGE)) {
         url = OrderSDK.getInstance().getApi_server() + "userdetails.xml/" + ownerId + "?browser_id=" + this.this$0.browserId + "&type=photos&start=" + this.position + "&count=" + this.count + "&city_id=" + this.this$0.orderSDK.city_id + ZUtil.getVersionString(this.this$0.getApplicationContext());
      } else if(this.this$0.mPageSource.equals(ZGallery.FROM_RESTAURANT_PAGE)) {
         String apiServer = OrderSDK.getInstance().getApi_server();
         url = apiServer + "delivery_dish_photos.xml?res_id=" + ownerId + "&start=" + this.position + "&count=" + this.count + "&user_id=" + this.this$0.browserId + "&city_id=" + this.this$0.orderSDK.city_id + ZUtil.getVersionString(this.this$0.getApplicationContext());
      } else if(this.this$0.mPageSource.equals(ZGallery.FROM_EXPERT_STORY_PAGE)) {
         String apiServer = OrderSDK.getInstance().getApi_server();
         url = apiServer + "usersubzonephotos.xml/?offset=" + this.position + "&count=" + this.count + "&user_id=" + this.this$0.mExpertUserId + "&city_id=" + this.this$0.orderSDK.city_id + "&subzone_id=" + this.this$0.mSubzoneId + ZUtil.getVersionString(this.this$0.getApplicationContext());
      } else {
         url = "";
      }

      ZUtil.ZLog("url", url);
      // Responses are requested with a 86400-second (one-day) cache lifetime.
      ArrayList photos = (ArrayList)RequestWrapper.RequestHttp(url, "multiple photo details", 86400);
      if(photos != null && !photos.isEmpty()) {
         int index = 0;

         while(true) {
            if(index >= photos.size()) {
               loaded = true;
               break;
            }

            // When the photo at position has a restaurant, it is written into every fetched
            // photo.
            if(this.this$0.zPhotoDetails.get(this.position) != null && ((Photo2)this.this$0.zPhotoDetails.get(this.position)).getRestaurantAlias() != null) {
               Restaurant2 alias = ((Photo2)this.this$0.zPhotoDetails.get(this.position)).getRestaurantAlias();
               ((Photo2)photos.get(index)).setRestaurant(alias);
            }

            // Slots already in the list are replaced in place; the rest are appended.
            synchronized(this.this$0.zPhotoDetails) {
            if(this.this$0.zPhotoDetails.size() > this.position + index) {
               this.this$0.zPhotoDetails.set(this.position + index, (Photo2)photos.get(index));
               this.this$0.asyncStatus[this.position + index] = Boolean.valueOf(true);
            } else {
               this.this$0.zPhotoDetails.add((Photo2)photos.get(index));
               // Appended entries mark the status at their list index.
               this.this$0.asyncStatus[this.this$0.zPhotoDetails.size() - 1] = Boolean.valueOf(true);
            }
            }

            ++index;
         }
      }

      return Boolean.valueOf(loaded);
   }

   @Override
   protected void onPostExecute(Boolean loaded) {
      // Views are not touched after the activity has been destroyed.
      if(!this.this$0.destroyed) {
         this.this$0.invalidateOptionsMenu();
         if(loaded.booleanValue()) {
            ZUtil.ZLog("ZGALLERY", "got images from getmorephotos");
            int shownPosition;
            // Forward batches show their first item; backward batches show the second item, since
            // the requested page is start + 1. A short backward batch (count below 2) starts at
            // the page itself.
            if(this.direction == 1) {
               shownPosition = this.position;
            } else {
               shownPosition = this.position + 1;
            }

            if(this.count < 2 && this.direction == 0) {
               shownPosition = this.position;
            }

            // Filled only when the page is still attached and has details.
            if(this.this$0.pager.findViewWithTag(Integer.valueOf(shownPosition)) != null && this.this$0.zPhotoDetails.get(shownPosition) != null) {
               this.this$0.fillInfo(this.photoLayout, shownPosition);
            }
         } else {
            ZUtil.ZLog("ZGALLERY", "no images from getmorephotos");
            this.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(8);
            this.photoLayout.findViewById(R.id.zphoto_no_data_container).setVisibility(0);
            this.photoLayout.findViewById(R.id.empty_text).setPadding(ZGallery.width / 20, 0, ZGallery.width / 20, ZGallery.width / 20);
            if(!ZUtil.isNetworkAvailable(this.this$0.getApplicationContext())) {
               ((TextView)this.photoLayout.findViewById(R.id.empty_text)).setText(this.this$0.getResources().getString(R.string.no_internet_message));
            } else {
               ((TextView)this.photoLayout.findViewById(R.id.empty_text)).setText(this.this$0.getResources().getString(R.string.error_try_again));
            }

            View retryView = this.photoLayout.findViewById(R.id.zphoto_no_internet_retry);
            // The retry button is a square one seventh of the screen width.
            retryView.getLayoutParams().height = ZGallery.width / 7;
            retryView.getLayoutParams().width = ZGallery.width / 7;
            retryView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  ZGallery$getMultiplePhotoDetails.this.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(0);
                  ZGallery$getMultiplePhotoDetails.this.photoLayout.findViewById(R.id.zphoto_no_data_container).setVisibility(8);
                  // The retry repeats the same request with the same parameters.
                  Object[] retryParams = new Object[]{Integer.valueOf(ZGallery$getMultiplePhotoDetails.this.position), ZGallery$getMultiplePhotoDetails.this.photoLayout, Integer.valueOf(ZGallery$getMultiplePhotoDetails.this.direction), Integer.valueOf(ZGallery$getMultiplePhotoDetails.this.count)};
                  (new ZGallery$getMultiplePhotoDetails(ZGallery$getMultiplePhotoDetails.this.this$0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, retryParams);
               }
            });
         }
      }

   }
}
