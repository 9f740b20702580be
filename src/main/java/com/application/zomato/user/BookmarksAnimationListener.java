/*
 * Cleans up the bookmark location search once its animation finishes by resetting the input and
 * hiding the suggestions list.
 */
package com.application.zomato.user;

import android.view.View;
import android.view.animation.Animation;

import com.application.zomato.R;

class BookmarksAnimationListener implements Animation.AnimationListener{

    final UserBookmarks bookmarks;
    BookmarksAnimationListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    public void onAnimationStart(Animation animation) {
    }

    /**
     * This runs at the end rather than the start, so the list stays visible while the animation
     * plays.
     */
    public void onAnimationEnd(Animation animation) {
        bookmarks.resetSearchInput();
        bookmarks.findViewById(R.id.bookmark_header_location_search_listview).setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
