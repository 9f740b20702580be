/*
 * A BitmapDrawable that also holds an ImageLoadTask fixed at construction, so code that has the
 * drawable can get the task back through getTag.
 */
package com.application.zomato.bosch.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class TagDrawable extends BitmapDrawable {
    private final ImageLoadTask tag;
    final SearchResultsFragment fragment;

    public TagDrawable(SearchResultsFragment searchresultsfragment, Resources resources, Bitmap bitmap, ImageLoadTask imageloadtask)
    {
        super(resources, bitmap);
        fragment = searchresultsfragment;
        tag = imageloadtask;
    }

    public ImageLoadTask getTag()
    {
        return tag;
    }
}
