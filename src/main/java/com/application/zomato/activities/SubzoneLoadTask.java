/*
 * Loads the expert's story data in the background, then on the main thread hides the loading
 * overlay and fills the screen from that data. The background step stores its result directly in
 * activity.storyData. The main-thread step therefore reads that field and not the returned value,
 * which is always null.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model2.PostDetails;

class SubzoneLoadTask extends AsyncTask{
    final ExpertStoryActivity activity;

    SubzoneLoadTask(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadSubzone(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        onSubzoneLoaded((Void)o);
    }

    protected Void loadSubzone(String... params) {
        String url;

        // A non-empty groupId adds group_id and a notification_details request type to the query;
        // otherwise only the hash and the common parameters are sent.
        if ( activity.groupId!=null && activity.groupId.length()>0 ) {
            url = AppUtils.BASE_URL + "subzoneexpert.json?hash=" + activity.expertiseHash
                    + AppUtils.getUrlParams(activity.getApplicationContext()) + "&group_id=" + activity.groupId + "&request_type=notification_details";
        } else {
            url = AppUtils.BASE_URL + "subzoneexpert.json?hash=" + activity.expertiseHash
                    + AppUtils.getUrlParams(activity.getApplicationContext());
        }

        activity.storyData = (PostDetails) CacheManager.get(url, "EXPERT_SUBZONE", 86400);
        return null;
    }

    protected void onSubzoneLoaded(Void nothing) {
        // A destroyed activity is skipped so its views are not touched. loadStoryData runs before
        // populateHeader, and both read the storyData set in the background step.
        if (!activity.destroyed) {
            activity.findViewById(R.id.expert_story_activity_progress_container).setVisibility(View.GONE);
            activity.loadStoryData();
            activity.populateHeader();
            super.onPostExecute(nothing);
        }
    }
}
