/*
 * Loads the next page of search results when the footer is tapped. It switches the footer to its
 * progress state and runs LoadMoreTask in the background with the fragment's query, search type
 * and parameter.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class LoadMoreClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    LoadMoreClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        boolean shouldLoadMore = false;
        // Loading happens only when there are items, the footer is idle (state 0) and lastPageFlag
        // is 0. Setting footerState to 1 here stops a second tap from starting a duplicate load.
        if (this.fragment.listItems != null && !this.fragment.listItems.isEmpty() && this.fragment.footerState == 0 && this.fragment.lastPageFlag == 0) {
            shouldLoadMore = true;
            this.fragment.footerState = 1;
        }
        if (shouldLoadMore) {
            this.fragment.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.VISIBLE);
            this.fragment.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
            this.fragment.footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
            this.fragment.headerView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            new LoadMoreTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.fragment.query, this.fragment.searchType, this.fragment.parameter);
        }
    }
}
