package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

import java.util.concurrent.Executor;

/**
 * Handles the footer's expand link by starting a fresh load-more with the expand flag set.
 */
class ExpandSearchClickListener implements android.view.View.OnClickListener {
    final LoadMoreTask task;

    ExpandSearchClickListener(final LoadMoreTask loadMoreTask) {
        super();
        task = loadMoreTask;
    }

    public void onClick(View view) {
        // Reload the current page with the expanded search radius
        LoadMoreTask loadMoreTask = new LoadMoreTask(this.task.searchFragment);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        String[] params = new String[3];

        params[0] = this.task.searchFragment.query;
        params[1] = this.task.searchFragment.searchType;
        params[2] = this.task.searchFragment.parameter;

        this.task.searchFragment.footerView.findViewById(R.id.footer_progress_bar).setVisibility(android.view.View.VISIBLE);
        task.searchFragment.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.GONE);
        task.searchFragment.footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
        this.task.searchFragment.expandRequested = true;
        // The last-page flag is cleared so that a failed expanded load shows the retry prompt
        // instead of the "complete" footer.
        this.task.searchFragment.lastPageFlag = 0;
        // The task is queued only once expandRequested and lastPageFlag are set, so its fetch on
        // the pool thread reads them as set here.
        loadMoreTask.executeOnExecutor(executor, params);
    }
}
