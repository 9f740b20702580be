/*
 * Stand-in for the Konotor chat SDK's image cache settings (not served by Maven Central).
 */
package com.demach.konotor.asynctask.image;

import android.content.Context;

public class ImageCacheParams {

    final String cacheName;
    float memoryCacheSizePercent;

    public ImageCacheParams(Context context, String cacheName) {
        this.cacheName = cacheName;
    }

    public void setMemoryCacheSizePercent(Context context, float percent) {
        memoryCacheSizePercent = percent;
    }
}
