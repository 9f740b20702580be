/*
 * Empties the request response cache, when its helper exists, and then the bitmaps cached on disk
 * and in memory, on the IntentService worker thread.
 */
package com.library.zomato.ordering.utils;

import android.app.IntentService;
import android.content.Intent;

import com.library.zomato.ordering.api.RequestWrapper;

/**
 * Run nightly by the alarm OrderSDK sets: empties the response cache and the bitmaps cached on
 * disk.
 */
public class CacheCleanerService extends IntentService {

    public CacheCleanerService() {
        super("CacheCleanerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception is printed and dropped so the service still finishes normally.
        try {
            if (RequestWrapper.helper != null) {
                RequestWrapper.clear_cache();
            }
            ZUtil.clearCache(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
