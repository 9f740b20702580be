/*
 * Callback the upload screens use to ask their host to refresh, accept a finished ListingPage or
 * go back.
 */
package com.application.zomato.upload.photos;

import com.application.zomato.data.ListingPage;

interface PhotoUploadCallback {
    void onRefresh();

    void onResult(ListingPage page);

    void onBack();
}
