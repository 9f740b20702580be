/*
 * Likes or unlikes an entity of a given type through like.json, with request code 1400 for LIKE
 * and 1401 for UNLIKE. doInBackground takes five parameters in order: entity id, request code, an
 * extra integer, entity type and entity name. onPostExecute shows a toast on failure and hands
 * listeners a five-element array built from the response and the stored fields, with the extra
 * integer as the target id.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;
import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class LikeCommentTask extends AsyncTask<Object, Void, Object[]> {

    private int requestCode, extra, entityId;
    private String entityName, entityType;


    @Override
    protected Object[] doInBackground(Object... theParams) {
        // A four-element default, so indexes 2 and 3 exist even when the request throws.
        Object[] returnValue = {"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), 0, false};

        entityId = (Integer) theParams[0];
        requestCode = (Integer) theParams[1];
        extra = (Integer) theParams[2];
        entityType = (String) theParams[3];
        entityName = (String) theParams[4];

        FormBody.Builder requestParams = new FormBody.Builder();
        requestParams.add("entity_id", Integer.toString(entityId));
        requestParams.add("entity_type", entityType);

        if (requestCode == 1400)
            requestParams.add("action", "LIKE");
        else if (requestCode == 1401)
            requestParams.add("action", "UNLIKE");

        try {
            returnValue = ApiHelper.performActionRequest(AppUtils.BASE_URL + "like.json?", requestParams.build(), "like a comment", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    @Override
    protected void onPostExecute(final Object[] returnValue) {
        if (returnValue[0].equals("failed")) {
            Toast.makeText(UploadManager2.context, (String) returnValue[1], Toast.LENGTH_SHORT).show();
        }
        // The array holds index 2, the entity type, the entity name, the entity id and index 3, in
        // that order, so listeners must unpack it by position.
        UploadManager2.notifyUploadListeners(requestCode, UploadManager2.prefs.getInt("uid", 0), extra, new Object[]{returnValue[2], entityType, entityName, entityId, returnValue[3]}, 0, returnValue[0].equals("failed") ? false : true, "");
    }

}
