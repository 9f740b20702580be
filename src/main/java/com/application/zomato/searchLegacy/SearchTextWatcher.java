/*
 * Drives search suggestions from the overlay's query box. Each edit is stored as queryText. While
 * the overlay is shown, the watcher toggles the search action and starts fetches. The fetch is
 * immediate when no search is pending. Otherwise a delayed task goes into the recentItems slot at
 * pendingCount, replacing and cancelling the task already there.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.concurrent.RejectedExecutionException;

class SearchTextWatcher implements TextWatcher{

    final OverlaySearchFragment searchBar;

    SearchTextWatcher(OverlaySearchFragment searchBar){
        this.searchBar = searchBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        searchBar.queryText = query;

        if(searchBar.overlayVisible) {
            // One character shows the search action, but fetching starts only at two characters.
            if (query.length() >= 1) {
                if (searchBar.searchAction.getVisibility() == View.INVISIBLE)
                    searchBar.searchAction.setVisibility(View.VISIBLE);

                if (query.length() >= 2) {
                    if(!searchBar.searchPending)
                        new SuggestionFetchTask(searchBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "false");
                    else{
                        // pendingCount cycles 0, 1, 0, 1, so the two slots are reused in turn.
                        if(searchBar.pendingCount < searchBar.recentItems.size() && searchBar.recentItems.get(searchBar.pendingCount) != null){
                            if (searchBar.recentItems.get(searchBar.pendingCount).getStatus() != AsyncTask.Status.FINISHED)
                                searchBar.recentItems.get(searchBar.pendingCount).cancel(true);
                            searchBar.recentItems.remove(searchBar.pendingCount);
                        } else if(searchBar.pendingCount > searchBar.recentItems.size())
                            searchBar.pendingCount = searchBar.recentItems.size();
                        SuggestionFetchDelayTask task = new SuggestionFetchDelayTask(searchBar, query, searchBar.pendingCount);
                        searchBar.recentItems.add(searchBar.pendingCount, task);
                        try {
                            // A rejected submission is ignored, and the task stays in recentItems.
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } catch (RejectedExecutionException e) {

                        }
                        searchBar.pendingCount = (searchBar.pendingCount + 1) % 2;
                    }
                }
            } else {
                if (query.length() == 0 && searchBar.searchAction.getVisibility() == View.VISIBLE)
                    searchBar.searchAction.setVisibility(View.INVISIBLE);
                // Fewer than one character means an empty query: the action is hidden and any
                // shown suggestions are cleared.
                searchBar.clearSuggestions();
            }
        }
    }
}
