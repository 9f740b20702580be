/*
 * Carries the express meals block of a location, filled through setters. Only the menu list can be
 * read back out of this class.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The express meals of a location: heading text, image and the express menus.
 */
public class ExpressMealsResponse implements Serializable {

    private String displayText;
    private boolean enabled;
    /**
     * Starts as an empty list, so getExpressMenuInfos returns an empty list rather than null until
     * set. setExpressMenuInfos can replace it with any list, null included.
     */
    private ArrayList<ZMenuInfo> expressMenuInfos = new ArrayList<>();
    private ZGeo geo;
    private boolean hasMore;
    private String imageUrl;

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpressMenuInfos(ArrayList<ZMenuInfo> expressMenuInfos) {
        this.expressMenuInfos = expressMenuInfos;
    }

    public void setGeo(ZGeo geo) {
        this.geo = geo;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the live list, so changes a caller makes to it show up in this response.
     */
    public ArrayList<ZMenuInfo> getExpressMenuInfos() {
        return expressMenuInfos;
    }
}
