/*
 * Fetches an earlier page of a photo's comments in the background and puts them ahead of those in
 * owner.photo's list. loadMoreComments runs on the worker thread and takes the photo id, start and
 * count as strings. onLoadMoreResult runs on the main thread: it gives the merged list to the
 * CommentsAdapter, then updates the "load_more_header" row. That row is removed once every comment
 * is loaded; otherwise it is rebuilt from its progress state into an icon followed by the
 * load-previous text.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Comment2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class LoadMoreCommentsTask extends AsyncTask {
   String photoId;
   int start;
   int count;
   final ZPhotoCommentsLikes owner;

   LoadMoreCommentsTask(ZPhotoCommentsLikes owner) {
      this.owner = owner;

   }
   @Override
   protected Object doInBackground(Object[] params) {
      // params must be a String array of photo id, start and count.
      return this.loadMoreComments((String[]) params);
   }

   @Override
   protected void onPostExecute(Object o) {
      this.onLoadMoreResult((Boolean) o);
   }
   protected Boolean loadMoreComments(String... params) {
      photoId = params[0];
      this.start = Integer.parseInt(params[1]);
      // parseInt throws NumberFormatException if start or count is not numeric.
      count = Integer.parseInt(params[2]);

      // For photo id p, start 20 and count 10, the URL is BASE_URL followed by
      // photocomments.json?&photo_id=p&start=20&count=10 and the app's URL params.
      String commentsUrl = (new StringBuilder("")).append(AppUtils.BASE_URL).append("photocomments.json?").append("&photo_id=").append(photoId).append("&start=").append(start).append("&count=").append(count).append(AppUtils.getUrlParams(owner.getApplicationContext())).toString();
      AppUtils.log("load more comments", commentsUrl);
      // A null result counts as failure and leaves owner.photo's list unchanged.
      ArrayList<Comment2> comments = (ArrayList<Comment2>) CacheManager.get(commentsUrl, "comments load more", -1);
      Boolean isSuccessful = false;
      if (comments != null) {
         ArrayList<Comment2> modComments = owner.photo.getComments();
         // The fetched page is inserted at index 0, in the order returned, ahead of the comments
         // already held.
         modComments.addAll(0, comments);
         owner.photo.setComments(modComments);
         isSuccessful = true;

      }
      return isSuccessful;
   }

   protected void onLoadMoreResult(Boolean isSuccessful) {
      if(isSuccessful) {

         CommentsAdapter adapter;
         // Once the list has a header or footer, its adapter is a HeaderViewListAdapter, so the
         // CommentsAdapter must be unwrapped.
         if(owner.commentsList.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = (CommentsAdapter) (((HeaderViewListAdapter) owner.commentsList.getAdapter()).getWrappedAdapter());
         } else {
            adapter = ((CommentsAdapter) owner.commentsList.getAdapter());
         }
         // setComments does not notify, so notifyDataSetChanged has to follow.
         adapter.setComments(owner.photo.getComments());

         adapter.notifyDataSetChanged();

      }
      // The header is updated whether or not the load succeeded.
      if(owner.commentsList.findViewWithTag("load_more_header") != null) {

         // Equal counts mean nothing is left to load, for example 35 of 35, so the header goes.
         // With 25 of 35 it is rebuilt instead.
         if (owner.photo.getComments().size() == owner.photo.getCommentsCount()) {
            View headerView = owner.commentsList.findViewWithTag("load_more_header");
            owner.commentsList.removeHeaderView(headerView);
            if (owner.commentsList.getAdapter() instanceof HeaderViewListAdapter) {
               ((CommentsAdapter) (((HeaderViewListAdapter)owner.commentsList.getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
            } else {
               ((CommentsAdapter) owner.commentsList.getAdapter()).notifyDataSetChanged();
            }
         } else {
            View headerView = owner.commentsList.findViewWithTag("load_more_header");

            // The progress view is swapped for an IconFont glyph a tenth of the screen wide. The
            // text view is removed and added again after it so the icon comes first.
            View progress = headerView.findViewWithTag("progress");
            TextView loadImage = new IconFont(owner.getApplicationContext());
            loadImage.setLayoutParams(new AbsListView.LayoutParams(owner.screenWidth / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadImage.setGravity(Gravity.CENTER);
            ((IconFont) loadImage).setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.size14));
            ((IconFont) loadImage).setText("\u220f");
            ((IconFont) loadImage).setTextColor(owner.getResources().getColor(ZTextView.blackColor));
            loadImage.setTag("load_image");

            TextView loadText = (TextView) headerView.findViewWithTag("text_view");
            loadText.setText(owner.getResources().getString(R.string.load_previous_comments));
            loadText.setTextColor(owner.getResources().getColor(ZTextView.blackColor));

            ((LinearLayout) headerView).removeView(progress);
            ((LinearLayout) headerView).removeView(loadText);

            ((LinearLayout) headerView).addView(loadImage);
            ((LinearLayout) headerView).addView(loadText);
         }
      } else {
         // Logged only when the list has no load-more header.
         AppUtils.log("ZGALLERY", "loadmore not found");
      }
   }




}
