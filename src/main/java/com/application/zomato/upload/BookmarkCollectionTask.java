/*
 * Adds a user collection to the user's bookmarks or removes it, and reports the outcome.
 * updateBookmark reads the collection id and an action code, sends the form and stores the server
 * array in the result field. onBookmarkUpdated reads that field, which holds the same array the
 * framework passes in.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class BookmarkCollectionTask extends AsyncTask<Object, Void, Object[]> {


    int action;
    int collectionId;
    Object[] result;

    @Override
    protected Object[] doInBackground(Object[] params) {
        return updateBookmark(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onBookmarkUpdated(o);
    }


    protected Object[] updateBookmark(Object... params) {

        String baseUrl = AppUtils.BASE_URL;
        collectionId = (int) params[0];
        action = (int) params[1];

        try {
            // Make request
            String url = baseUrl + "bookmark_user_collection.json?" + AppUtils.getUrlParams(UploadManager2.context);

            FormBody.Builder rp = new FormBody.Builder();
            rp.add("user_collection_id", Integer.toString(collectionId));
            // Code 2301 sends add and 2302 sends remove; any other code sends the request with no
            // action field.
            if (action == 2301) {
                rp.add("action", "add");
            } else if (action == 2302) {
                rp.add("action", "remove");
            }
            // result stays null if this throws, and onBookmarkUpdated then reports a failure.
            result = ApiHelper.performActionRequest(url, rp.build(), "bookmark_collections", UploadManager2.context);
        } catch (Exception | Error e) {
            return result;
        }

        return result;
    }

    protected void onBookmarkUpdated(Object[] response) {
        super.onPostExecute(response);
        // A null result means the request never returned, and listeners get a failure with no
        // payload.
        if (result == null) {
            UploadManager2.notifyUploadListeners(action, UploadManager2.prefs.getInt("uid", 0), collectionId, null, 0, false, "");
            return;
        }
        // A failed status shows the server's message from the second element.
        if (result[0].equals("failed")) {
            Toast.makeText(UploadManager2.context, (String) result[1], Toast.LENGTH_LONG).show();
        }
        // The action code doubles as the listener code, so a caller can tell add from remove; the
        // message element is passed as the payload.
        UploadManager2.notifyUploadListeners(action, UploadManager2.prefs.getInt("uid", 0), collectionId, result[1], 0, !result[0].equals("failed"), "");

    }
}
