/*
 * Likes or unlikes a check-in on the server. Request code 1506 sends "set", 1507 sends "unset",
 * and any other code sends no action. doInBackground takes the check-in id, the request code and a
 * label. onPostExecute passes the check-in id, the response payload at index 2 and the integer at
 * index 3 to upload listeners.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class LikeCheckInTask extends AsyncTask<Object, Void, Object[]> {

    private String label;

    private int checkinId;

    private int requestCode;

    @Override
    protected Object[] doInBackground(Object... theParams) {
        Object[] returnValue = null;

        checkinId = (Integer) theParams[0];
        requestCode = (Integer) theParams[1];
        label = (String) theParams[2];

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("checkin_id", "" + checkinId);

        if (requestCode == 1506)
            requestParams.add("action", "set");
        else if (requestCode == 1507)
            requestParams.add("action", "unset");

        try {
            // No getUrlParams query string is appended to this URL.
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "likecheckin.json?", requestParams.build(), "like checkin", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue) {
        // The result may be null if the request throws; it is reported as a failure then.
        if (returnValue == null) {
            UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), checkinId, null, 0, false, "");
            return;
        }
        // On failure the message at index 1 is shown as a toast, and listeners are still told.
        if (returnValue[0].equals("failed")) {
            Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
        }
        // Index 3 is cast to Integer and unboxed into the int argument, so the response must carry
        // an Integer there.
        UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), checkinId, returnValue[2], (Integer) returnValue[3], returnValue[0].equals("failed") ? false : true, "");
    }

}
