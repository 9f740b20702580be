/*
 * List of photos seeded at construction with the first photo of the given expertise item, so that
 * item's getPhotos() must be non-null and non-empty.
 */
package com.application.zomato.user;

import com.zomato.model.Photo2;
import com.zomato.model2.PostDetails;

import java.util.ArrayList;

class ExpertiseList extends ArrayList<Photo2> {
    final UserStatsPage page;
    final PostDetails expertiseItem;

    ExpertiseList(UserStatsPage page, PostDetails expertiseItem) {
        this.page = page;
        this.expertiseItem = expertiseItem;
        this.add(expertiseItem.getPhotos().get(0));
    }
}
