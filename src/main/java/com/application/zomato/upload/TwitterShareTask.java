/*
 * Saves the Twitter share preference to the server in the background by posting twitter_status as
 * 1 or 0. On the main thread, a success result stores the value in preferences and in
 * share.twitterSelected; otherwise any non-blank message is shown as a toast. On both outcomes the
 * button's progress is hidden and the button is redrawn.
 */
package com.application.zomato.upload;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class TwitterShareTask extends AsyncTask<Boolean, Void, Object[]> {

    @Override
    protected Object[] doInBackground(Boolean... flags) {
        return saveSocialPreference(flags);
    }

    @Override
    protected void onPostExecute(Object[] object) {
        showSaveResult(object);
    }

    final TagShare share;
    /**
     * Captured in the background step and read back in showSaveResult, because onPostExecute
     * receives only the server result.
     */
    private boolean twitterStatus;

    TwitterShareTask(TagShare tagshare) {
        share = tagshare;
    }

    protected Object[] saveSocialPreference(Boolean flags[]) {
        twitterStatus = flags[0].booleanValue();
        FormBody.Builder params = new FormBody.Builder();
        params.add("twitter_status", flags[0].booleanValue() ? "1" : "0");
        // Used when the request throws, so the user then sees the could_not_connect message.
        Object result[] = new String[] {
                "failed", share.getResources().getString(R.string.could_not_connect)
        };
        try {
            result = ApiHelper.performActionRequest((new StringBuilder()).append(AppUtils.BASE_URL).append("socialpreferences.json?").toString(), params.build(), "social preference", share.getApplicationContext());
        } catch (Exception exception) {
        }
        return result;
    }

    protected void showSaveResult(Object result[]) {
        // Only a first element equal to "success" counts as saved.
        if (result[0].equals("success")) {
            SharedPreferences.Editor editor = share.preferences.edit();
            editor.putBoolean("twitter_status", twitterStatus);
            editor.commit();
            share.twitterSelected = twitterStatus;
        } else if (result.length > 1 && result[1] != null && (result[1] instanceof String) && ((String) result[1]).trim().length() > 0)
            Toast.makeText(share.getApplicationContext(), (String) result[1], Toast.LENGTH_SHORT).show();
        // On failure twitterSelected is not changed, so this redraw puts the button back to its
        // previous state.
        share.shareButtons.twitterButton.setProgressVisible(false);
        updateTwitterButton();
    }

    void updateTwitterButton() {
        share.shareButtons.twitterButton.setButtonSelected(share.twitterSelected);

    }

}
