/*
 * Sends profile edits (name, phone, bio, city id and vanity URL) to the server, and saves them in
 * the shared preferences when the server answers "success". doInBackground takes six strings in a
 * fixed order and keeps them in fields. onPostExecute packs them, with the server message, into an
 * Intent and notifies listeners with request code 1001, passing the user id as both the user and
 * the target. The city name is kept locally and in the Intent but is not sent.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import okhttp3.FormBody;
import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class EditProfileTask extends AsyncTask<String, Void, Object[]> {

    /**
     * Filled by doInBackground and read later by onPostExecute.
     */
    String name, phone, bio, city, cityId, vanityUrl;

    @Override
    public Object[] doInBackground(String... theParams) {

        name = theParams[0];
        phone = theParams[1];
        bio = theParams[2];
        city = theParams[3];
        cityId = theParams[4];
        vanityUrl = theParams[5];
        FormBody.Builder requestParams = new FormBody.Builder();

        requestParams.add("name", name);
        requestParams.add("mobile", phone);
        requestParams.add("bio", bio);
        requestParams.add("city_id", cityId);
        requestParams.add("vanity_url", vanityUrl);

        // The default result if the request throws is "failed" plus a could-not-connect message,
        // so onPostExecute can still read indexes 0 and 1.
        Object[] returnValue = {"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect)};
        try {
            // No getUrlParams query string is appended to this URL.
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "edituser.json?", requestParams.build(), "edit profile", UploadManager2.context);
        } catch (Exception e) {
        }


        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue) {

        Intent intent = new Intent();

        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("bio", bio);
        intent.putExtra("city", city);
        intent.putExtra("city_id", cityId);
        intent.putExtra("vanity_url", vanityUrl);
        AppUtils.log("editprofile uploadmanager", "bio in EditProfile is " + bio);
        AppUtils.log("editprofile uploadmanager", "city in EditProfile is " + city);

        // Index 1 is read as the message string on both success and failure.
        intent.putExtra("message", (String) returnValue[1]);

        // Only an exact "success" counts here, a stricter test than the not-"failed" check used by
        // the other tasks.
        if (returnValue[0].equals("success")) {

            AppUtils.log("UploadManager EDIT_PROFILE", "name : " + name);
            SharedPreferences.Editor editor = UploadManager2.prefs.edit();

            editor.putString("username", name);
            editor.putString("bio", bio);
            editor.putString("phone", phone);
            editor.putString("city", city);
            editor.putString("vanity_url", vanityUrl);
            // Only the city name goes into the preferences, not the city id.
            editor.commit();

        }

        AppUtils.log("UploadManager EDIT_PROFILE", "status : " + returnValue[0]);
        UploadManager2.notifyUploadListeners(1001, UploadManager2.prefs.getInt("uid", 0), UploadManager2.prefs.getInt("uid", 0), intent, 0, returnValue[0].equals("success") ? true : false, "");

    }
}
