/*
 * Two helpers. One recovers the GetImage task attached to an ImageView through its AsyncDrawable.
 * The other appends a suffix to a URL, chosen by a type string.
 */
package com.library.zomato.ordering.imagedownloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageUtils {

    /**
     * Returns null for a null view, or for any drawable that is not an AsyncDrawable.
     */
    public GetImage getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
                return downloadedDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    public String getImprovisedUrl(String url , String type) {

        // type must be non-null. For example, "a/b" with "photo" gives "a/bPHOTO_TYPE_LARGE"; any
        // type other than "photos" or "photo" returns url unchanged.
        if(type.equals("photos")) {

            url = url + "PHOTO_TYPE_SNIPPET";

        } else if(type.equals("photo")) {

            url = url + "PHOTO_TYPE_LARGE";

        }

        return url;
    }
}
