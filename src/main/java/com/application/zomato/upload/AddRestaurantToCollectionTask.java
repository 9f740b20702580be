/*
 * Sends a change to the restaurants in one user collection to the server on a background thread,
 * then reports the outcome to upload listeners on the main thread. A caller uses one of the two
 * startAdd overloads. Each stores the collection id, the id lists and the mode in fields and then
 * starts the task. addRestaurants reads those fields to build the form body, and onPostExecute
 * reports back with the same mode and collection id. The mode value also picks which extra form
 * fields go into the request.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import okhttp3.FormBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.AppPreferences;

public class AddRestaurantToCollectionTask extends AsyncTask<Object, Void, Object[]> {

    /**
     * Passed to listeners as the request code, and it chooses the form fields. 3001 adds only the
     * added list, 3002 adds both the added and the removed lists, and any other value adds
     * neither.
     */
    private int mode;
    private int collectionId;
    private String resIdList;
    private String removedResIdList;

    @Override
    protected Object[] doInBackground(Object... params) {
        return addRestaurants(params);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        super.onPostExecute(result);

        // A request that throws yields a "failed" result, which reads here as a failure.
        boolean success = (!result[0].equals("failed"));
        UploadManager2.notifyUploadListeners(mode, AppPreferences.getPrefs().getInt("uid", 0), collectionId, null, 0, success, "");
    }

    public void startAdd(int collectionId, String resIdList, int mode) {
        this.collectionId = collectionId;
        this.resIdList = resIdList;
        this.mode = mode;
        // Runs on the shared thread pool rather than the serial executor, so this task may run at
        // the same time as other tasks.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public void startAdd(int collectionId, String added_resIdList, String removed_resIdList, int mode) {
        this.collectionId = collectionId;
        this.resIdList = added_resIdList;
        // Only this overload sets the removed list; after the other overload it stays null.
        this.removedResIdList = removed_resIdList;
        this.mode = mode;
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Object[] addRestaurants(Object[] params) {
        Object[] returnValue = null;
        try {
            String postUrl = AppUtils.BASE_URL + "manage_user_collection_restaurants.json?" + AppUtils.getUrlParams(UploadManager2.context);

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("user_collection_id", Integer.toString(collectionId));
            // res_id_list is sent for every mode; the mode only decides the extra fields below.
            requestParams.add("res_id_list", resIdList);
            if(mode == 3001){
                requestParams.add("added_res_id_list", resIdList);
            } else if(mode == 3002){
                requestParams.add("added_res_id_list", resIdList);
                requestParams.add("removed_res_id_list", removedResIdList);
            }
            returnValue = ApiHelper.performActionRequest(postUrl, requestParams.build(), "add_restaurant_to_user_collection", UploadManager2.context);

        } catch (Exception | Error e) {
            // Error is caught as well as Exception, so any throwable during the request yields
            // this one-element failure array.
            returnValue = new Object[]{"failed"};
        }

        return returnValue;
    }
}
