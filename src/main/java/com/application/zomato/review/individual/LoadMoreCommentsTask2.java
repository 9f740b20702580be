/*
 * Fetches the next page of a review's management comments in the background and passes them to a
 * LoadMoreCallback on the UI thread. The static block registers the Gson list type under the key
 * CacheManager.get uses to parse the response, so the registration runs before any task does.
 */
package com.application.zomato.review.individual;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Comment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LoadMoreCommentsTask2 extends AsyncTask<Object, Object, Void> {
    private final static String TAG = LoadMoreCommentsTask2.class.getSimpleName();

    static {
        // This key must match the one passed to CacheManager.get in doInBackground.
        CacheManager.registerType("management comments load more", new TypeToken<ArrayList<Comment>>() { }.getType());
    }
    private final int offset;
    private Context context;
    private int reviewId;
    private int position;
    private ArrayList<Comment> comments;
    private LoadMoreCallback callback;

    public LoadMoreCommentsTask2(Context context, int review_id, int position,
                                 int offset, LoadMoreCallback callback) {
        this.context = context;
        this.reviewId = review_id;
        this.position = position;
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Page size is fixed at 10 and offset picks the start, e.g. offset 20 asks for comments 21
        // to 30.
        String url = AppUtils.BASE_URL + "reviewmanagementcomments.json?review_id=" + reviewId + "&limit=10&offset="
                + offset
                + AppUtils.getUrlParams(context);
        AppUtils.log(TAG, url);

        // Result is kept in a field so onPostExecute can hand it to the callback on the UI thread.
        comments = (ArrayList<Comment>) CacheManager
                .get(url, "management comments load more", -1);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverComments(result);
    }


    protected void deliverComments(Void result) {
        // A cancelled task never invokes the callback.
        if (!isCancelled()) {
            callback.onCommentsLoaded(comments, position);
        }
    }
}
