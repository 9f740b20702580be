/*
 * Posts a comment on a photo in the background and reports the outcome to the upload listeners on
 * the main thread. doInBackground hands its parameters to sendComment, which sends the form and
 * returns the server's result array, and onPostExecute passes that array to handleCommentResult.
 * The comment, photo id and position are kept in fields between the two steps, so each instance
 * serves a single run. Listeners get code 900 either way: a rebuilt comment on success, the
 * original one on failure.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Comment2;

import okhttp3.FormBody;

class AddPhotoCommentTask extends AsyncTask<Object, Void, Object[]> {

    Comment2 comment = new Comment2();
    String photoId;
    private int position;


    @Override
    protected Object[] doInBackground(Object... params) {
        return this.sendComment(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.handleCommentResult(o);
    }

    /**
     * Expects params in this order: the comment object, its list position as a decimal string,
     * then the photo id. Integer.parseInt throws on a position that is not a number.
     */
    protected Object[] sendComment(Object... params) {
        comment = (Comment2) params[0];
        photoId = (String) params[2];
        this.position = Integer.parseInt((String) params[1]);
        // Make request
        FormBody.Builder rp = new FormBody.Builder();
        rp.add("photo_id", photoId);
        rp.add("comment", comment.getText());
        Object[] returnData;
        // Preset failure result, returned unchanged when the request throws, so the caller always
        // gets a status, a message and an empty id.
        returnData = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), ""};
        try {
            returnData = ApiHelper.performActionRequest(AppUtils.BASE_URL + "addphotocomment.json?", rp.build(), "like photo", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return returnData;
    }

    protected void handleCommentResult(Object[] returnData) {
        // Success needs the first element to equal "success"; any other status, including
        // "failed", takes the error branch.
        if (returnData.length > 0 && returnData[0].equals("success")) {
            // Build the new comment and notify the listeners
            String cId = "0";
            // The new comment's id comes from the third element when present, otherwise "0"; it
            // must be a decimal string for the parse below.
            if (returnData.length > 2 && returnData[2] != null)
                cId = returnData[2].toString();
            else
                cId = "0";

            Comment2 newComment = new Comment2();
            newComment.setText(comment.getText());
            newComment.setSource("android");
            // Timestamp is in whole seconds, e.g. 12,345 ms divides to 12.
            newComment.setTimestamp(System.currentTimeMillis() / 1000);
            newComment.setId(Integer.parseInt(cId));
            newComment.setTagNames(comment.getTagNames());

            // Looks up the cached profile under the user-details URL for the signed-in uid, e.g.
            // uid 42 gives userdetails.json/42?browser_id=42 followed by the URL parameters.
            UserProfile data = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + UploadManager2.prefs.getInt("uid", 0)
                    + "?browser_id=" + UploadManager2.prefs.getInt("uid", 0) + AppUtils.getUrlParams(UploadManager2.context), "UserData");
            // A profile with id 0 or less counts as missing, and a replacement user is built from
            // the stored uid, name and thumbnail URL.
            if (data != null && data.getId() > 0)
                newComment.setUser(data);
            else {
                UserProfile user = new UserProfile();
                user.setId(UploadManager2.prefs.getInt("uid", 0));
                user.setName(UploadManager2.prefs.getString("username", ""));
                user.setThumbExists(true);
                user.setThumbImage(UploadManager2.prefs.getString("thumbUrl", ""));
                newComment.setUser(user);
            }

            // The position goes back in the listener call so the caller can place the comment in
            // its list.
            UploadManager2.notifyUploadListeners(900, UploadManager2.prefs.getInt("uid", 0), newComment.getId(), newComment, position, true, photoId);

        } else {
            Toast.makeText(UploadManager2.context, UploadManager2.context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            // On failure listeners get id 0 and the comment as it was passed in.
            UploadManager2.notifyUploadListeners(900, UploadManager2.prefs.getInt("uid", 0), 0, comment, position, false, photoId);

        }

    }
}
