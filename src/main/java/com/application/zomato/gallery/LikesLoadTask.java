/*
 * Loads the first page of users who liked a photo and shows them in the likes list. loadLikes runs
 * off the main thread: it builds a get_photo_likes.json URL with start 0 and count 20, fetches it
 * through CacheManager, and stores the users in owner.likes and the total in owner.tagButtonX.
 * showLikes then shows either the empty view or a UserListAdapter, adding the footer and the
 * scroll and retry listeners used for later pages. owner.pendingOffset is 1 while loading and 0
 * after showing.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ReactionSummary;

class LikesLoadTask extends AsyncTask {
   String photoId;
   ReactionSummary likesResponse;
   final ZPhotoCommentsLikes owner;

   LikesLoadTask(ZPhotoCommentsLikes owner) {
      this.owner = owner;

   }
   @Override
   protected Object doInBackground(Object[] params) {
      // params[0] is the photo id; String.valueOf accepts any object type.
      return this.loadLikes(String.valueOf(params[0]));
   }

   @Override
   protected void onPostExecute(Object o) {
      this.showLikes((Void) o);
   }
   protected Void loadLikes(String... params) {
      // A pendingOffset of 1 makes LikesScrollListener skip further requests until showLikes
      // resets it.
      owner.pendingOffset = 1;
      photoId = params[0];
      String url = (new StringBuilder()).append(AppUtils.BASE_URL).append("get_photo_likes.json?").append("photo_id=").append(params[0]).append("&browser_id=").append(owner.prefs.getInt("uid", 0)).append("&start=0").append("&count=20").append(AppUtils.getUrlParams(owner.getApplicationContext())).toString();
      AppUtils.log("thanksOrLikes", url);
      likesResponse = (ReactionSummary) CacheManager.get(url, "THANKS_LIKES", 86400);

      // A null response leaves owner.likes and tagButtonX unchanged.
      if(likesResponse != null && likesResponse.getUsers() != null) {
         owner.likes = likesResponse.getUsers();
      }
      if(likesResponse != null) {
         owner.tagButtonX = likesResponse.getMaxCount();
      }

      return null;
   }

   protected void showLikes(Void result) {
      // Once the screen is destroyed, no views are touched.
      if(owner.destroyed) {
         return;
      }

      owner.pendingOffset = 0;

      // A null or empty list shows the empty view instead of the list.
      if(owner.likes == null || owner.likes.isEmpty()) {
         owner.findViewById(R.id.progress_container).setVisibility(View.GONE);
         ((ListView) owner.findViewById(R.id.gallery_likes_list)).setVisibility(View.GONE);
         owner.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

      } else {
         ListView likesList = (ListView) owner.findViewById(R.id.gallery_likes_list);
         owner.likesAdapter = new UserListAdapter(owner, owner, R.layout.user_snippet_new, owner.likes);
         likesList.setVisibility(View.VISIBLE);
         likesList.setAdapter(owner.likesAdapter);

         // The progress footer is added only when fewer users are loaded than tagButtonX and no
         // footer is attached yet, so repeated calls don't stack footers. With 20 of 57 loaded it
         // is added; with 57 of 57 it is not.
         if(owner.likes.size() < owner.tagButtonX && likesList.getFooterViewsCount() == 0) {
            owner.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
            likesList.addFooterView(owner.footerView);
         }
         // Both listeners keep this task so they can reuse its photoId for the next request.
         likesList.setOnScrollListener(new LikesScrollListener(this));
         owner.footerView.findViewById(R.id.footer_retry_text).setOnClickListener(new LikesRetryClickListener(this));
         owner.findViewById(R.id.progress_container).setVisibility(View.GONE);
      }
   }




}
