/*
 * Retries loading an expert story: the progress view is shown, the content and no-data views are
 * hidden, and a load task starts on the shared thread pool with no arguments.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class RetryClickListener2 implements View.OnClickListener {
    final ExpertStoryActivity activity;

    RetryClickListener2(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.expert_story_activity_progress_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.expert_story_activity_content).setVisibility(View.GONE);
        activity.findViewById(R.id.expert_story_activity_no_data_container).setVisibility(View.GONE);
        // A new task instance is created because an AsyncTask can be executed only once.
        new SubzoneLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
