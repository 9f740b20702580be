/*
 * Sends an edited caption, restaurant id and tag string for one photo to the server, then reports
 * the result to upload listeners with request code 201 and the photo id as the extra string.
 * doInBackground takes four strings in order: photo id, caption, restaurant id and tags. It saves
 * the photo id in a field so that onPostExecute can include it.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class EditPhotoTask extends AsyncTask<String, Void, Object[]>
{

    /**
     * Set in doInBackground and read in onPostExecute, which always runs after it.
     */
    private String photoId;

    @Override
    protected Object[] doInBackground(String... theParams)
    {
        photoId = theParams[0];
        // Stays null if the request throws; onPostExecute then reports the edit as failed.
        Object[] returnValue = null;

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("photo_id", photoId);
        requestParams.add("caption", theParams[1]);
        requestParams.add("res_id", theParams[2]);
        requestParams.add("with_tags", theParams[3]);

        // Logs the raw tag string before it is sent.
        AppUtils.log("UploadManager", theParams[3]);
        try
        {
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "editphoto.json?" + AppUtils.getUrlParams(UploadManager2.context), requestParams.build(), "edit photo", UploadManager2.context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue)
    {
        if (returnValue == null)
        {
            UploadManager2.notifyUploadListeners(201, UploadManager2.prefs.getInt("uid", 0), 0, (Object) null, 0, false, photoId);
            return;
        }
        // A failed response shows its message, at index 1, as a toast before listeners are told.
        if (returnValue[0] != null && returnValue[0].equals("failed"))
        {
            Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
        }
        // Success means the first element is anything other than "failed"; index 2 is passed on as
        // the payload.
        UploadManager2.notifyUploadListeners(201, UploadManager2.prefs.getInt("uid", 0), 0, returnValue[2], 0, returnValue[0].equals("failed") ? false : true, photoId);
    }
}
