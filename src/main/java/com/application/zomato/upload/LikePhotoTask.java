/*
 * Likes or unlikes a photo: request code 203 sends "set" and 204 sends "unset". doInBackground
 * takes the photo id string, the request code and a label. onPostExecute reports to upload
 * listeners with the photo id as the extra string, and reports false with a null payload when the
 * request threw.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import okhttp3.FormBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class LikePhotoTask extends AsyncTask<Object, Void, Object[]>
{

    private String label, photoId;
    private int requestCode;

    @Override
    protected Object[] doInBackground(Object... theParams)
    {
        photoId = (String) theParams[0];
        requestCode = (Integer) theParams[1];
        label = (String) theParams[2];

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("photo_id", photoId);

        // Any other request code sends only the photo id, with no action field.
        if (requestCode == 203)
            requestParams.add("action", "set");
        else if (requestCode == 204)
            requestParams.add("action", "unset");

        // Stays null on an exception; onPostExecute then reports a failure.
        Object[] returnValue = null;
        try
        {
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "likephoto.json?", requestParams.build(), "like photo", UploadManager2.context);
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
            UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), 0, null, 0, false, photoId);
            return;
        }
        // No toast is shown on failure; only the listeners learn of it.
        UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), 0, returnValue[2], 0, returnValue[0].equals("failed") ? false : true, photoId);
    }

}
