/*
 * Edits the name, description and tags of one user collection on the server. On failure it shows
 * the message as a toast, and in every case it notifies upload listeners with the caller's request
 * code and the collection id. startEdit trims and stores the inputs and starts the task on the
 * thread pool; doInBackground builds the form from those fields.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;

class EditUserCollectionTask extends AsyncTask<Void, Void, Object[]> {

    private String name, description, tags;
    private int collectionId;

    /**
     * Supplied by the caller and passed straight back to listeners, so each caller picks the code
     * it listens for.
     */
    private int requestCode;

    @Override
    protected Object[] doInBackground(Void... theParams) {

        // A three-element default, so onPostExecute can read index 2 even when the request throws.
        Object[] returnValue = {"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), null};

        String postUrl = AppUtils.BASE_URL + "edit_user_collection.json?" + AppUtils.getUrlParams(UploadManager2.context);

        AppUtils.log("post", postUrl + " " + collectionId + " " + name);

        try {
            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("user_collection_id", Integer.toString(collectionId));
            requestParams.add("name", name);

            // Optional fields are left out only when null. After startEdit they are trimmed
            // strings, so they are sent even when empty.
            if (description != null) requestParams.add("description", description);
            if (tags != null) requestParams.add("tags", tags);

            returnValue = ApiHelper.performActionRequest(postUrl, requestParams.build(), "edit_collection", UploadManager2.context);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue) {
        super.onPostExecute(returnValue);

        if (returnValue[0].equals("failed")) {
            Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
        }

        // An exception from the listeners is logged to Crashlytics instead of propagating on the
        // main thread.
        try {
            UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), collectionId, returnValue[2], 0, returnValue[0].equals("failed") ? false : true, "");
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void startEdit(int collectionId, String name, String description, String tags, int requestCode) {
        this.collectionId = collectionId;
        // Each string is trimmed here, so a null name, description or tags throws before the task
        // starts.
        this.name = name.trim();
        this.description = description.trim();
        this.tags = tags.trim();

        this.requestCode = requestCode;

        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
