/*
 * Deletes a user collection through a background request and reports the result to the upload
 * listeners. Callers use deleteCollection, which stores the collection id and result code in
 * fields before starting the task, because doInBackground takes no arguments.
 * deleteCollectionInBackground reads those fields, and onCollectionDeleted passes the server array
 * on under the caller's code.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;

import okhttp3.FormBody;

public class DeleteCollectionTask extends AsyncTask<Void, Void, Object[]> {


    /**
     * Both fields stay 0 unless deleteCollection sets them.
     */
    int collectionId;
    int resultCode;


    @Override
    protected Object[] doInBackground(Void[] params) {
        return deleteCollectionInBackground(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onCollectionDeleted(o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Object[] deleteCollectionInBackground(Void... params) {

        // Failure preset with only two elements, returned when the request throws.
        Object[] returnData = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect)};

        // Make request
        String url = AppUtils.BASE_URL + "delete_user_collection.json?" + AppUtils.getUrlParams(UploadManager2.context);
        try {
            FormBody.Builder rp = new FormBody.Builder();
            rp.add("user_collection_id", Integer.toString(collectionId));
            returnData = ApiHelper.performActionRequest(url, rp.build(), "delete_user_collections", UploadManager2.context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return returnData;
    }

    protected void onCollectionDeleted(Object[] response) {
        super.onPostExecute(response);
        // A failed status shows the server's message as a short toast.
        if (response[0].equals("failed")) {
            Toast.makeText(UploadManager2.context, (String) response[1], Toast.LENGTH_SHORT).show();
        }
        try {
            // Listener errors are caught and logged to Crashlytics instead of propagating out of
            // onPostExecute.
            UploadManager2.notifyUploadListeners(resultCode, UploadManager2.prefs.getInt("uid", 0), collectionId, response[1], 0, !response[0].equals("failed"), "");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }


    }

    public void deleteCollection(int collectionId, int resultCode) {
        this.collectionId = collectionId;
        this.resultCode = resultCode;
        // Runs on the shared thread pool executor, so it can overlap with other tasks instead of
        // queuing behind them.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
