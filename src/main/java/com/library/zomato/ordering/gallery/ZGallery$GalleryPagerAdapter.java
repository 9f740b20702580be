/*
 * Gives the gallery's view pager one inflated photo page per position, with the page count taken
 * from the gallery's mTotalPhotoCount. Each page is tagged with its position, so instantiateItem
 * can reuse a page already in the container, and it starts with the progress view shown. If the
 * gallery's zPhotoDetails already holds a usable entry, the page is filled at once through
 * fillInfo. Otherwise a task on the thread pool executor fetches one photo's details
 * (ZGallery$getPhotoDetails) or a batch (ZGallery$getMultiplePhotoDetails) and fills the page
 * later.
 */
package com.library.zomato.ordering.gallery;

import com.application.zomato.gallery.ZPhotoImageView;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.concurrent.RejectedExecutionException;

class ZGallery$GalleryPagerAdapter extends PagerAdapter {
   final ZGallery gallery;

   ZGallery$GalleryPagerAdapter(ZGallery gallery) {
      this.gallery = gallery;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object item) {
      // The photo view's bitmap is cleared before the page leaves the container, so the removed
      // page no longer holds it.
      ZPhotoImageView photoView = (ZPhotoImageView)((View)item).findViewById(R.id.zphoto_photo);
      if(photoView != null) {
         photoView.setImageBitmap(null);
      }

      container.removeView((LinearLayout)item);
   }

   @Override
   public void finishUpdate(ViewGroup container) {
   }

   @Override
   public int getCount() {
      return this.gallery.mTotalPhotoCount;
   }

   // POSITION_NONE, so pages are always recreated on data change
   @Override
   public int getItemPosition(Object item) {
      // Returning -2 makes every existing page count as changed after notifyDataSetChanged.
      return -2;
   }

   @Override
   public boolean isViewFromObject(View view, Object item) {
      // The key returned by instantiateItem is the page view itself, so identity comparison is
      // enough.
      return view == item;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      LinearLayout photoLayout;
      // A page already attached under this position tag is reused; otherwise a new page is
      // inflated without a parent and is attached only at the end of this method.
      if(container.findViewWithTag(Integer.valueOf(position)) == null) {
         photoLayout = (LinearLayout)this.gallery.getLayoutInflater().inflate(R.layout.ordering_zphoto, (ViewGroup)null);
         photoLayout.setTag(Integer.valueOf(position));
      } else {
         photoLayout = (LinearLayout)container.findViewWithTag(Integer.valueOf(position));
      }

      // The progress container is shown on every call; the inactive-photo branch below or a
      // finished task hides it again.
      photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
      ZUtil.ZLog("instantiateItem", "position is : " + position);
      if(this.gallery.singlePhoto) {
         if(position < this.gallery.zPhotoDetails.size()) {
            // An entry counts as loaded only when it is non-null and its id has more than one
            // character; anything else goes down the fetch-by-id path.
            if(this.gallery.zPhotoDetails.get(position) != null && this.gallery.zPhotoDetails.get(position).getId() != null && this.gallery.zPhotoDetails.get(position).getId().length() > 1) {
               if(this.gallery.zPhotoDetails.get(position).isActive()) {
                  this.gallery.fillInfo(photoLayout, position);
               } else {
                  // An inactive photo shows the unavailable message, padded by one twentieth of
                  // ZGallery.width, e.g. 54 for a width of 1080, and hides the progress view.
                  photoLayout.findViewById(R.id.zphoto_unavailable_container).setVisibility(View.VISIBLE);
                  photoLayout.findViewById(R.id.zphoto_unavailable_container).setPadding(ZGallery.width / 20, 0, ZGallery.width / 20, 0);
                  photoLayout.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, ZGallery.width / 20);
                  photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
               }
            } else {
               String photoId;
               // When photoIds is empty, every position falls back to singlePhotoId.
               if(!this.gallery.photoIds.isEmpty()) {
                  photoId = this.gallery.photoIds.get(position);
               } else {
                  photoId = this.gallery.singlePhotoId;
               }

               Object[] params = new Object[]{Integer.valueOf(position), photoId, photoLayout};

               try {
                  (new ZGallery$getPhotoDetails(this.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
               } catch (RejectedExecutionException e) {
                  e.printStackTrace();
               }
            }
         } else if(position >= this.gallery.zPhotoDetails.size()) {
            ZUtil.ZLog("zgallerymultiplephotos right; position: ", position);
            Object[] params = new Object[]{Integer.valueOf(position), photoLayout, Integer.valueOf(1), Integer.valueOf(2)};

            try {
               (new ZGallery$getMultiplePhotoDetails(this.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (RejectedExecutionException e) {
               e.printStackTrace();
            }
         }
      } else if(position < this.gallery.zPhotoDetails.size()) {
         if(this.gallery.zPhotoDetails.get(position) != null && this.gallery.zPhotoDetails.get(position).getId() != null && this.gallery.zPhotoDetails.get(position).getId().length() > 1) {
            // asyncStatus marks the positions whose details a batch task has already stored; only
            // those are filled directly, and other entries are refetched by id.
            if(this.gallery.asyncStatus[position] != null && this.gallery.asyncStatus[position].booleanValue()) {
               this.gallery.fillInfo(photoLayout, position);
            } else {
               Object[] params = new Object[]{Integer.valueOf(position), this.gallery.zPhotoDetails.get(position).getId(), photoLayout};

               try {
                  (new ZGallery$getPhotoDetails(this.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
               } catch (RejectedExecutionException e) {
                  e.printStackTrace();
               }
            }
         } else {
            // load this photo together with its previous neighbour
            int startPosition;
            // The batch always ends at this position: position 0 gives start 0 and count min(2, 1)
            // = 1, position 1 gives start 0 and count 2, and position 5 gives start 4 and count 2.
            if(position <= 1) {
               startPosition = 0;
            } else {
               startPosition = position - 1;
            }

            int fetchCount;
            if(startPosition == 0) {
               fetchCount = Math.min(2, position + 1);
            } else {
               fetchCount = 2;
            }

            ZUtil.ZLog("zgallerymultiplephotos left; position: ", startPosition);
            // Direction 0 tells the batch task that this page shows the second fetched photo, or
            // the first when the count is below 2.
            Object[] params = new Object[]{Integer.valueOf(startPosition), photoLayout, Integer.valueOf(0), Integer.valueOf(fetchCount)};

            try {
               (new ZGallery$getMultiplePhotoDetails(this.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else if(position >= this.gallery.zPhotoDetails.size()) {
         // In gallery mode, a position past the loaded details is fetched the same way as in
         // single-photo mode: a batch of two starting here.
         ZUtil.ZLog("zgallerymultiplephotos right; position: ", position);
         Object[] params = new Object[]{Integer.valueOf(position), photoLayout, Integer.valueOf(1), Integer.valueOf(2)};

         try {
            (new ZGallery$getMultiplePhotoDetails(this.gallery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
         } catch (RejectedExecutionException e) {
            e.printStackTrace();
         }
      }

      // Only a newly inflated page is added; a reused page is already a child of the container.
      if(container.findViewWithTag(Integer.valueOf(position)) == null) {
         container.addView(photoLayout);
      }

      return photoLayout;
   }

   @Override
   public void restoreState(Parcelable state, ClassLoader loader) {
   }

   @Override
   public Parcelable saveState() {
      // No adapter state is saved, and restoreState ignores what it is given.
      return null;
   }

   @Override
   public void startUpdate(ViewGroup container) {
   }
}
