package com.application.zomato.analytics;

import android.content.Context;

import com.application.zomato.data.ItemDetails;

/**
 * The analytics package's name for the review trackers of com.application.zomato.tracking, with
 * the names the upload screens call them by.
 */
public class Analytics extends com.application.zomato.tracking.Analytics {

    /** The user tapped to submit (upload) a review. */
    public static void trackUploadClick(Context context) {
        trackReviewSubmitClicked(context);
    }

    public static void trackReviewUpload(Context context) {
        trackReviewSubmitClicked(context);
    }

    public static void trackUploadStarted(Context context) {
        trackReviewSubmitClicked(context);
    }

    public static void trackUploadSuccess(Context context, long value, ItemDetails review) {
        trackReviewSubmitSuccess(context, value, review);
    }

    public static void trackUploadFailure(Context context, ItemDetails review) {
        trackReviewSubmitFailed(context, review);
    }
}
