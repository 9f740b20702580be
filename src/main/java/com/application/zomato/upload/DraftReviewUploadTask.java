/*
 * Does no background work and returns at once; on the main thread it passes the review to
 * UploadManager2.onReviewUploaded with null and false, so the cancel goes through the same
 * handling as a finished upload.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.data.ItemDetails;

/**
 * Cancels a queued review upload: the review is handled as a failed upload, so it is kept as a
 * draft, leaves the pending list and listeners hear of it.
 */
class DraftReviewUploadTask extends AsyncTask<Void, Void, Void> {

    final ItemDetails review;

    DraftReviewUploadTask(ItemDetails review) {
        this.review = review;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        UploadManager2.onReviewUploaded(review, null, false);
    }
}
