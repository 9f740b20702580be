/*
 * Deletes a review, hands the outcome to UploadManager2.onReviewDeleteResult and removes the
 * review's entry from the cached newsfeed. deleteReview stores the review id, request code, target
 * id and review object in fields and returns the server array, or null. onReviewDeleted then reads
 * those fields.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.zomato.model.Review;

import java.util.ArrayList;

import okhttp3.FormBody;

class DeleteReviewTask extends AsyncTask<Object, Void, Object[]> {

    int reviewId, requestCode, targetId;
    Review review = null;

    @Override
    protected Object[] doInBackground(Object[] params) {
        return this.deleteReview(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onReviewDeleted(o);
    }

    /**
     * Parameters: the review id, request code and target id as Integers, then the Review object.
     */
    protected Object[] deleteReview(Object... params) {
        reviewId = (Integer) params[0];
        requestCode = (Integer) params[1];
        targetId = (Integer) params[2];
        review = (Review) params[3];
        // The review id goes into the URL path and query as well as the form body.
        String rName = AppUtils.BASE_URL + "delete_review.json/" + reviewId + "?review_id=" + reviewId;
        // Make request

        FormBody.Builder rp = new FormBody.Builder();
        rp.add("review_id", "" + reviewId);
        FormBody ep = rp.build();
        // Stays null when the request throws, which onReviewDeleted treats as a failure.
        Object[] output = null;
        try {
            output = ApiHelper.performActionRequest(rName, ep, "delete review", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return output;
    }

    protected void onReviewDeleted(Object[] response) {
        // A response counts only with a non-null status and message; otherwise a failed triple
        // with the generic error text is passed on.
        if (response != null && response[0] != null && response[1] != null) {
            // Only the first two elements are forwarded. The cache edit below runs whenever a
            // response came back, whatever its status.
            UploadManager2.onReviewDeleteResult(reviewId, new Object[]{response[0], response[1]}, requestCode, review, targetId);

            // Remove the deleted review from the cached newsfeed
            try {
                String newsperson = AppUtils.BASE_URL + "newsfeed.json?user_id=" + UploadManager2.prefs.getInt("uid", 0)
                        + AppUtils.getUrlParams(UploadManager2.context.getApplicationContext());
                NewsfeedPage nf = (NewsfeedPage) CacheManager.get(newsperson, "feed");
                NewsfeedEntry candidate = null;
                for (NewsfeedEntry entry : nf.getNewsfeedEntries()) {
                    // Matches REVIEW entries by the id of the review in their first object; the
                    // first match is removed and the page is written back.
                    if (entry.getAction().equals("REVIEW") && review.getIdValue() == entry.getObjects().get(0).getReview().getIdValue()) {
                        candidate = entry;
                        break;
                    }
                }

                if (candidate != null) {
                    ArrayList<NewsfeedEntry> entries = nf.getNewsfeedEntries();
                    entries.remove(candidate);
                    nf.setNewsfeed(entries);
                    CacheManager.put(newsperson, nf, "feed", 86400);
                }
            } catch (Exception e) {

            }
        } else
            UploadManager2.onReviewDeleteResult(reviewId, new Object[]{"failed", UploadManager2.context.getString(R.string.err_occurred), ""}, requestCode, review, targetId);
    }

}
