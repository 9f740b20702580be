/*
 * Likes or unlikes a subzone expert story through like.json, with request code 150 for LIKE and
 * 151 for UNLIKE. The story id is passed first as a string and comes back to listeners as the
 * extra string. The whole response array is passed as the payload.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class LikeExpertStoryTask extends AsyncTask<Object, Void, Object[]> {

    private int requestCode;

    private String entityId;

    @Override
    protected Object[] doInBackground(Object... theParams) {
        // The default if the request throws is a failure and a could-not-connect message, followed
        // by false and 0.
        Object[] returnValue = {"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), false, 0};

        entityId = (String) theParams[0];
        requestCode = (Integer) theParams[1];

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("entity_id", entityId);
        // The entity type is fixed, so only the id and the action vary between calls.
        requestParams.add("entity_type", "SUBZONEEXPERT");

        if (requestCode == 150)
            requestParams.add("action", "LIKE");
        else if (requestCode == 151)
            requestParams.add("action", "UNLIKE");

        try {
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "like.json?", requestParams.build(), "like expert story", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    @Override
    protected void onPostExecute(Object[] returnValue) {
        if (returnValue[0].equals("failed")) {
            Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
        }
        // Listeners receive the full array rather than only index 2, with 0 as the target id.
        UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), 0, returnValue, 0, returnValue[0].equals("failed") ? false : true, entityId);
    }

}
