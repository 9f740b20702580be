/*
 * Tells the server that notifications were read by posting an empty form. It then notifies upload
 * listeners with request code 1450 and whether the response was anything other than "failed".
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import okhttp3.FormBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class NotificationsReadTask extends AsyncTask<Object, Void, Object[]>
{

    @Override
    protected Object[] doInBackground(Object... theParams)
    {
        // A one-element default, so onPostExecute can read index 0 even when the request throws.
        Object[] returnValue = {"failed"};
        try
        {

            // The body has no fields; the request to this endpoint is the whole message.
            FormBody.Builder requestParams = new FormBody.Builder();
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "updatenotificationlastread.json?", requestParams.build(), "notifications_read", UploadManager2.context);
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
        UploadManager2.notifyUploadListeners(1450, UploadManager2.prefs.getInt("uid", 0), 0, null, 0, returnValue[0].equals("failed") ? false : true, "");
    }

}
