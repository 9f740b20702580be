package com.application.zomato.utils;

import android.app.Activity;

/**
 * The name the bookmarks list opens its remove-bookmark dialog by; see BookmarkRemoveDialog.
 */
public class RestaurantOptionsDialog extends BookmarkRemoveDialog {

    public RestaurantOptionsDialog(Activity activity) {
        super(activity);
    }
}
