/*
 * Deletes a comment on a photo, review, check-in or expert story and reports it to the upload
 * listeners. deleteComment maps the comment type string to a numeric code, sends the delete
 * request to the endpoint for that code and returns the server array. onCommentDeleted uses the
 * same code as the listener code. The target id, comment id and position are kept in fields
 * between the two steps.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class DeleteCommentTask extends AsyncTask<String, Void, Object[]> {

    String commentType;
    String targetId, commentId, position;
    int commentTypeCode;


    @Override
    protected Object[] doInBackground(String[] params) {
        return this.deleteComment(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onCommentDeleted(o);
    }

    /**
     * Parameters are strings in this order: target id, comment id, comment type, list position.
     */
    protected Object[] deleteComment(String... params) {
        targetId = params[0];
        commentId = params[1];
        commentType = params[2];
        position = params[3];

        // Types map to codes: photo_comment 902, review_comment 802, checkin_comment 1505,
        // expert_story_comment 852. Any other type leaves the code at 0, so no request is sent.
        if (commentType.equals("photo_comment"))
            commentTypeCode = 902;
        else if (commentType.equals("review_comment"))
            commentTypeCode = 802;
        else if (commentType.equals("checkin_comment"))
            commentTypeCode = 1505;
        else if (commentType.equals("expert_story_comment"))
            commentTypeCode = 852;

        // Make request
        FormBody.Builder rp = new FormBody.Builder();
        rp.add("comment_id", commentId);
        // Preset failure result with an "EDIT" third element, returned when the type is unknown or
        // the request throws.
        Object[] returnData = new String[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), "EDIT"};
        // Each branch adds its own id field next to the comment id, e.g. photo 7 gives photo_id=7.
        if (commentTypeCode == 902) {
            rp.add("photo_id", "" + targetId);
            try {
                AppUtils.log("zphoto", "in delete photo comment");
                returnData = ApiHelper.performActionRequest(AppUtils.BASE_URL + "delete_photo_comment.json?", rp.build(), "delete comment", UploadManager2.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (commentTypeCode == 802) {
            rp.add("review_id", "" + targetId);
            try {
                returnData = ApiHelper.performActionRequest(AppUtils.BASE_URL + "delete_review_comment.json?", rp.build(), "delete comment", UploadManager2.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (commentTypeCode == 1505) {
            rp.add("checkin_id", "" + targetId);
            try {
                returnData = ApiHelper.performActionRequest(AppUtils.BASE_URL + "delete_checkin_comment.json?", rp.build(), "delete comment", UploadManager2.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (commentTypeCode == 852) {
            // Expert story comments send only the comment id.
            try {
                returnData = ApiHelper.performActionRequest(AppUtils.BASE_URL + "deletecomment.json?", rp.build(), "delete comment", UploadManager2.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return returnData;
    }

    protected void onCommentDeleted(Object[] response) {
        // Every branch ends with the code as text in commentType; the listener call below uses the
        // integer code.
        if (commentTypeCode == 802) {
            commentType = "" + commentTypeCode;
            String id = targetId;
        } else if (commentTypeCode == 902) {
            commentType = "" + commentTypeCode;
        } else if (commentTypeCode == 1505) {
            String id = targetId;
            commentType = "" + commentTypeCode;
        } else if (commentTypeCode == 852) {
            String id = targetId;
            commentType = "" + commentTypeCode;
        } else
            commentType = "" + commentTypeCode;
        // The comment id and position must be decimal strings, or parseInt throws here. Success is
        // any status other than "failed", and the status string itself is the payload.
        UploadManager2.notifyUploadListeners(commentTypeCode, UploadManager2.prefs.getInt("uid", 0), Integer.parseInt(commentId), response[0], Integer.parseInt(position), !response[0].equals("failed"), targetId);

    }


}
