/*
 * Click handler for the list footer's expand-search control. It swaps the footer text and button
 * for a progress bar, sets footerState to 1, resets lastPageFlag to 0 and sets expandRequested. It
 * then starts a LoadMoreTask in the thread pool with the current query, search type and parameter.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class SearchFooterClickListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;

    SearchFooterClickListener(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.VISIBLE);
        fragment.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.GONE);
        fragment.footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
        fragment.footerState = 1;
        fragment.lastPageFlag = 0;
        fragment.expandRequested = true;
        //search more...
        new LoadMoreTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
            fragment.query, fragment.searchType, fragment.parameter
        });
    }
}
