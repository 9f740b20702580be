/*
 * Likes or unlikes a review: request code 103 sends "set" and 104 sends "unset". doInBackground
 * stores the review id and the request code in fields so that onPostExecute can report them to
 * upload listeners.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import okhttp3.FormBody;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class LikeReviewTask extends AsyncTask<Object, Void, Object[]>
{

    private int reviewId;
    private int requestCode;
    private String label;

    @Override
    protected Object[] doInBackground(Object... theParams)
    {
        reviewId = (Integer) theParams[0];
        requestCode = (Integer) theParams[1];
        label = (String) theParams[2];

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("review_id", Integer.toString(reviewId));

        // Any other request code sends only the review id, with no action field.
        if (requestCode == 103)
            requestParams.add("action", "set");
        else if (requestCode == 104)
            requestParams.add("action", "unset");

        // Stays null if the request throws.
        Object[] returnValue = null;
        try
        {
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "likereview.json?", requestParams.build(), "like review", UploadManager2.context);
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
        // The review id is passed as the target id; a null result is reported as a failure.
        UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), reviewId, returnValue == null ? null : returnValue[2], 0, returnValue != null && !returnValue[0].equals("failed"), "");
    }

}
