/*
 * Row state for one photo in the review list: the ItemDetails whose title is the file path, the
 * caption with its tag spans, the view type (0 from this constructor) and two validity flags
 * written when the row is bound.
 */
package com.application.zomato.upload.photos;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.application.zomato.data.ItemDetails;

import java.util.HashMap;

public class PhotoItem {

    ItemDetails photo;
    SpannableStringBuilder caption;
    HashMap<StyleSpan, Integer> tags;
    final PhotoReviewAdapter adapter;
    int viewType;
    boolean tooSmall;
    boolean badAspectRatio;

    public boolean isTooSmall() {
        return tooSmall;
    }

    public boolean isBadAspectRatio() {
        return badAspectRatio;
    }

    PhotoItem(PhotoReviewAdapter a, ItemDetails item) {
        adapter = a;
        photo = item;
        viewType = 0;
    }
}
