/*
 * Retries loading check-in details: it hides the empty-state and content containers, shows the
 * progress container and starts a new CheckinDetailsLoadTask.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class ReloadDataClickListener implements View.OnClickListener {

    final CheckinDetails details;

    ReloadDataClickListener(CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {

        details.findViewById(R.id.checkin_no_data_container).setVisibility(
                View.GONE);
        details.findViewById(R.id.checkin_parent).setVisibility(View.GONE);
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        details.findViewById(R.id.checkin_progress_container)
                .setVisibility(View.VISIBLE);
        (new CheckinDetailsLoadTask(details))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
