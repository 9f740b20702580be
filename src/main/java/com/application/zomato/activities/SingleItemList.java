/*
 * A photo list holding only the activity's photo at index, added at construction, so index must be
 * within photos.
 */
package com.application.zomato.activities;

import java.util.ArrayList;

import com.zomato.model.Photo2;

class SingleItemList extends ArrayList<Photo2> {
    final ExpertStoryActivity activity;
    final int index;

    SingleItemList(ExpertStoryActivity activity, int index) {
        this.activity = activity;
        this.index = index;
        add(activity.photos.get(index));
    }
}
