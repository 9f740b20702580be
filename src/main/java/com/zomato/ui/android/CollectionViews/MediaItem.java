/*
 * Holds a Photo2 and a URL, both set only in the constructor; the grid holders read only
 * getPhoto().
 */
package com.zomato.ui.android.CollectionViews;

import com.zomato.model.Photo2;

public class MediaItem {

    private Photo2 photo;
    private String url;

    public MediaItem(Photo2 photo, String url){
        this.photo = photo;
        this.url = url;
    }

    public Photo2 getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }
}
