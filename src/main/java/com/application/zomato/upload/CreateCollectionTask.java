/*
 * Creates a user collection from a name plus an optional description, tags and restaurant id list,
 * then tells the upload listeners with code 2305. The background step returns nothing. The server
 * array is kept in the response field, which onCollectionCreated reads after the task ends.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

public class CreateCollectionTask extends AsyncTask<String, Void, Void> {

    String name;
    String description;
    String tags;
    String resIdList;

    Object[] response = null;

    @Override
    protected Void doInBackground(String[] params) {
        return createCollection(params);
    }

    @Override
    protected void onPostExecute(Void o) {
        this.onCollectionCreated(o);
    }

    /**
     * Parameters come in a fixed order: name, description, tags, restaurant id list. Fewer than
     * four strings throws ArrayIndexOutOfBoundsException.
     */
    protected Void createCollection(String... params) {
        name = params[0];
        description = params[1];
        tags = params[2];
        resIdList = params[3];

        String baseUrl = AppUtils.BASE_URL;
        try {
            // Make request
            String url = baseUrl + "add_user_collection.json?" + AppUtils.getUrlParams(UploadManager2.context);

            FormBody.Builder rp = new FormBody.Builder();
            rp.add("name", name);
            // Description and tags are sent only when they are non-null.
            if (description != null)
                rp.add("description", description);
            if (tags != null)
                rp.add("tags", tags);
            // The restaurant list is only added when given; the request is always sent.
            if (resIdList != null)
                rp.add("res_id_list", resIdList);
            response = ApiHelper.performActionRequest(url, rp.build(), "create_collection", UploadManager2.context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onCollectionCreated(Void response) {
        super.onPostExecute(response);
        // A missing response, e.g. when the request threw, counts as a failure.
        boolean status = this.response != null && !this.response[0].equals("failed");
        // The whole response array, possibly null, is the payload; the collection id argument is
        // always 0 here.
        UploadManager2.notifyUploadListeners(2305, UploadManager2.prefs.getInt("uid", 0), 0, this.response, 0, status, "");

    }
}
