/*
 * A photo list holding only the activity's first photo, added at construction, so photos must be
 * non-empty by then.
 */
package com.application.zomato.activities;

import java.util.ArrayList;

import com.zomato.model.Photo2;

class FirstItemList extends ArrayList<Photo2>{
    final ExpertStoryActivity activity;

    FirstItemList(ExpertStoryActivity activity) {
        this.activity = activity;
        add(activity.photos.get(0));
    }
}
