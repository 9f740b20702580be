/*
 * Posts a comment on a review in the background and reports it to the upload listeners with code
 * 800. sendReviewComment builds the form from the review id and text, sends it, and both stores
 * the server's result array in the result field and returns it. handleReviewCommentResult reads
 * the status from the passed array and the comment object from that field. Because these values
 * live in fields, an instance is meant for one execution.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Comment2;

import okhttp3.FormBody;

class AddReviewCommentTask extends AsyncTask<Object, Void, Object[]> {

    String comment;
    int reviewId;
    Object[] result = null;
    Comment2 review;
    private int sourceId;

    @Override
    protected Object[] doInBackground(Object... params) {
        return this.sendReviewComment(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.handleReviewCommentResult(o);
    }

    /**
     * Parameters are the review id as an Integer, the comment text, and a source id as an Integer;
     * any other types fail at the cast.
     */
    protected Object[] sendReviewComment(Object... params) {
        reviewId = (Integer) params[0];
        comment = (String) params[1];
        sourceId = (Integer) params[2];
        // Make request
        FormBody.Builder rp = new FormBody.Builder();
        rp.add("review_id", "" + reviewId);
        rp.add("comment", comment);
        // The preset failure result is what comes back when the request throws.
        result = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), review};
        try {
            result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "addreviewcomment.json?", rp.build(), "add comment", UploadManager2.context);

        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        return result;
    }

    protected void handleReviewCommentResult(Object[] response) {
        if (response[0].toString().equals("success")) {
            // Complete the returned comment and notify the listeners
            Comment2 com = (Comment2) result[2];
            com.setSource("android");
            com.setTimestamp(System.currentTimeMillis() / 1000);
            UserProfile data = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + UploadManager2.prefs.getInt("uid", 0)
                    + "?browser_id=" + UploadManager2.prefs.getInt("uid", 0) + AppUtils.getUrlParams(UploadManager2.context), "UserData");
            // Same author lookup as for photo comments: the cached profile if its id is positive,
            // otherwise one built from the stored uid, name and thumbnail.
            if (data != null && data.getId() > 0)
                com.setUser(data);
            else {
                UserProfile user = new UserProfile();
                user.setId(UploadManager2.prefs.getInt("uid", 0));
                user.setName(UploadManager2.prefs.getString("username", ""));
                user.setThumbExists(true);
                user.setThumbImage(UploadManager2.prefs.getString("thumbUrl", ""));
                com.setUser(user);
            }
            // The review id fills the position argument, and the source id is sent as text in the
            // last one.
            UploadManager2.notifyUploadListeners(800, UploadManager2.prefs.getInt("uid", 0), com.getId(), com, reviewId, true, "" + sourceId);

        } else {
            // Shows the server's message when it is non-empty, otherwise the generic retry text.
            if (response[1] != null && response[1].toString().length() > 0)
                Toast.makeText(UploadManager2.context, response[1].toString(), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(UploadManager2.context, UploadManager2.context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            // Failure reports carry the raw comment text rather than a comment object, with id 0.
            UploadManager2.notifyUploadListeners(800, UploadManager2.prefs.getInt("uid", 0), 0, comment, reviewId, false, "" + sourceId);

        }
    }
}
