/*
 * Adds a restaurant to the user's wishlist or removes it, and reports the outcome. setFavorite
 * reads the restaurant id, a flag and optional source values, sends the request and returns the
 * server array. onFavoriteResult forwards the array's third element under the code chosen from the
 * flag.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;

import okhttp3.FormBody;

class FavoriteRestaurantTask extends AsyncTask<Object, Void, Object[]> {

    int resId;
    int resultCode;

    @Override
    protected Object[] doInBackground(Object... params) {
        return setFavorite(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onFavoriteResult(o);
    }

    protected Object[] setFavorite(Object... params) {
        // Failure preset with an empty restaurant object, so a thrown request still leaves a third
        // element to report.
        Object[] output = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), new RestaurantDetails()};
        resId = (Integer) params[0];
        // Flag 1 means set with code 600; any other value means unset with code 601.
        resultCode = ((Integer) params[1] == 1) ? 600 : 601;
        String action = ((Integer) params[1] == 1) ? "set" : "unset";
        String sourceId = "";
        // Source id and source type are optional third and fourth parameters, and both default to
        // empty.
        if (params.length >= 3)
            sourceId = (String) params[2];
        String sourceType = "";
        if (params.length >= 4)
            sourceType = (String) params[3];

        try {
            // Make request
            String url = AppUtils.BASE_URL + "wishlist.json?";

            FormBody.Builder rp = new FormBody.Builder();
            rp.add("res_id", Integer.toString(resId));
            rp.add("action", action);
            // Both source fields are sent only when the source id is non-empty.
            if (!sourceId.equals(""))
                rp.add("source_id", sourceId);
            if (!sourceId.equals(""))
                rp.add("source_type", sourceType);
            output = ApiHelper.performActionRequest(url, rp.build(), "Fav Restaurant", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    protected void onFavoriteResult(Object[] response) {
        UploadManager2.notifyUploadListeners(resultCode, UploadManager2.prefs.getInt("uid", 0), resId, response[2], 0, !response[0].equals("failed"), "");
    }
}
