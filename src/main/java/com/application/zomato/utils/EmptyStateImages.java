/*
 * Drawable ids for empty list states. Reviews, both review variants, bookmarks and places been to
 * all share the no_content drawable. Only photos and followed collections have their own images.
 */
package com.application.zomato.utils;

import com.application.zomato.R;

/**
 * Drawables of the empty states of the user's lists (photos, reviews, bookmarks, places been
 * to, followed collections).
 */
public class EmptyStateImages {

    public static final int NO_CONTENT = R.drawable.no_content;
    public static final int noPhotosImage = R.drawable.nophotos_image;
    public static final int noReviewsImage = R.drawable.no_content;
    public static final int noReviewsImageAlt = R.drawable.no_content;
    public static final int noBookmarksImage = R.drawable.no_content;
    public static final int noBeenHereImage = R.drawable.no_content;
    public static final int noFollowingCollectionImage = R.drawable.empty_states_no_following_collection;
}
