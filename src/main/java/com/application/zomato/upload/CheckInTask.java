/*
 * Posts a check-in as multipart form data, optionally with a photo. On success it caches the
 * returned feed post and marks the user as checked in in the preferences. The constructor takes an
 * ItemDetails whose general fields carry the check-in values: followerCount is sent as the
 * restaurant id, reviewCount and photoCount as the share flags, description as the caption,
 * locality as the tagged-users string and tags as image paths. doInBackground does the request,
 * the cache write and the preference writes off the main thread. onPostExecute shows the server
 * message on failure and notifies listeners with request code 1501.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.ItemDetails;
import com.crashlytics.android.Crashlytics;

import java.io.File;

class CheckInTask extends AsyncTask<Void, Void, Object[]>
{

    ItemDetails checkIn;
    int checkInType;

    @Override
    protected Object[] doInBackground(Void... theParams)
    {
        Object[] returnValue = null;
        try
        {
                MultipartBody.Builder requestParams = new MultipartBody.Builder();

                requestParams.setType(MultipartBody.FORM);
                // The restaurant id travels in followerCount. The same value is later passed to
                // listeners as both the target id and the extra string.
                requestParams.addFormDataPart("res_id", "" + checkIn.followerCount);
                requestParams.addFormDataPart("fb_flag", "" + checkIn.reviewCount);
                requestParams.addFormDataPart("twitter_flag", "" + checkIn.photoCount);
                requestParams.addFormDataPart("caption", checkIn.description);
                requestParams.addFormDataPart("with_user_string", checkIn.locality);
                requestParams.addFormDataPart("user_lat", "" + UploadManager2.app.latitude);
                requestParams.addFormDataPart("user_lon", "" + UploadManager2.app.longitude);

                // only the last selected image is uploaded
                if (checkIn.tags != null && checkIn.tags.size() > 0)
                {
                    // The path becomes a File as given, and the part is sent with the generic
                    // media type "image".
                    File image = new File(checkIn.tags.get(checkIn.tags.size() - 1));
                    requestParams.addFormDataPart("photo", image.getName(), RequestBody.create(MediaType.parse("image"), image));
                }
                returnValue = ApiHelper.performRequest(AppUtils.BASE_URL + "checkin.json?" + AppUtils.getUrlParams(UploadManager2.context), null, requestParams, "checkin", UploadManager2.context);

                // The feed post at index 2 is cached only when the response has one and index 0 is
                // not "failed".
                if (returnValue[2] != null && returnValue[0] != null && !returnValue[0].equals("failed"))
                {
                    // The expiry value 3 * 60 * 60 equals 10800, the number of seconds in three
                    // hours.
                    CacheManager.put("CHECKED_IN_RESTAURANT_CACHE_URL", (FeedPost) returnValue[2], "CHECKIN_DETAILS", 3 * 60 * 60);
                    if (UploadManager2.prefs != null) 
                    {
                        // Two separate edits and commits: first the current time in milliseconds
                        // since the epoch, then the checked-in flag.
                        UploadManager2.prefs.edit().putLong("LAST_CHECKIN_TIMESTAMP", System.currentTimeMillis()).commit();
                        UploadManager2.prefs.edit().putBoolean("CURRENTLY_CHECKED_IN", true).commit();
                    }
                }
        }
        catch (Exception e)
        {
            // An exception leaves returnValue as it was, which is null if the request itself
            // threw.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue)
    {
        // A null result shows no toast and sends no listener notification.
        if (returnValue != null && returnValue[0] != null && returnValue[0].equals("failed"))
        {
            Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
        }
        // Listeners are told only when index 2 is present. A failure without a payload therefore
        // shows the toast but notifies no one.
        if (returnValue != null && returnValue[0] != null && returnValue[2] != null)
            UploadManager2.notifyUploadListeners(1501, UploadManager2.prefs.getInt("uid", 0), checkIn.followerCount, returnValue[2], 0, returnValue[0].equals("failed") ? false : true, "" + checkIn.followerCount);
    }

    public CheckInTask(ItemDetails checkIn)
    {
        super();
        this.checkIn = checkIn;
        checkInType = checkIn.collectionCount;
    }

}
