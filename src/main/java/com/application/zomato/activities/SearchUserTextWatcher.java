/*
 * Drives user search from the search field. onTextChanged marks typing as pending and cancels the
 * last timer. afterTextChanged stores the query and schedules ResetTypingFlagTask to clear pending
 * after delayMillis. With two or more characters it starts a UserSearchTask when none is loading,
 * and a UserSuggestionCheckTask otherwise. An empty field cancels the tracked tasks, clears the
 * adapter and hides all result views.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;

import java.util.Timer;
import java.util.concurrent.RejectedExecutionException;

class SearchUserTextWatcher implements TextWatcher
{
    final SearchUser searchUser;
    
    SearchUserTextWatcher(SearchUser searchUser) {
        this.searchUser = searchUser;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        this.searchUser.query = editable.toString();
        final String query = this.searchUser.query;
        (this.searchUser.searchTimer = new Timer()).schedule(new ResetTypingFlagTask(this), this.searchUser.delayMillis);
        // Compares with the field's current text and skips all further work when the two differ.
        if (query.equals(((EditText)this.searchUser.findViewById(R.id.zomato_friends_search)).getText().toString())) {
            if (query.length() >= 2) {
                // Setting loadingMore to false lets UserSearchTask show its list; clearing the
                // field sets it to true below, so late results stay hidden.
                this.searchUser.loadingMore = false;
                if (!this.searchUser.loading) {
                    new UserSearchTask(this.searchUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { query });
                }
                else {
                    // While a search is loading, the query goes to a check task, which searches
                    // only if the query is still current when it runs.
                    final UserSuggestionCheckTask userSuggestionCheckTask = new UserSuggestionCheckTask(this.searchUser, query, this.searchUser.offset);
                    try {
                        userSuggestionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    catch (RejectedExecutionException ex) {}
                    // Toggles offset between 0 and 1 for the next deferred task's id.
                    this.searchUser.offset = (this.searchUser.offset + 1) % 2;
                }
            }
            else if (query.length() == 0) {
                this.searchUser.loadingMore = true;
                if (this.searchUser.results != null) {
                    if (!this.searchUser.results.isEmpty()) {
                        // Each entry in results is cancelled before the list is emptied and offset
                        // is reset to 0.
                        for (int i = 0; i < this.searchUser.results.size(); ++i) {
                            this.searchUser.results.get(i).cancel(true);
                        }
                        this.searchUser.results.clear();
                        this.searchUser.offset = 0;
                    }
                }
                if (this.searchUser.adapter != null) {
                    this.searchUser.adapter.clear();
                    this.searchUser.adapter.notifyDataSetChanged();
                }
                // A failure while hiding the views is logged to Crashlytics instead of stopping
                // the reset.
                try {
                    this.searchUser.findViewById(R.id.user_search_progress).setVisibility(View.GONE);
                    this.searchUser.findViewById(R.id.user_search_list).setVisibility(View.GONE);
                    this.searchUser.findViewById(R.id.user_search_empty).setVisibility(View.GONE);
                    this.searchUser.findViewById(R.id.user_search_no_data_retry_container).setVisibility(View.GONE);
                }
                catch (Exception ex2) {
                    Crashlytics.logException(ex2);
                }
            }
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        // pending stays true until a ResetTypingFlagTask fires, and UserSearchTask reads it to
        // hold back the list while typing continues.
        this.searchUser.pending = true;
        if (this.searchUser.searchTimer != null) {
            this.searchUser.searchTimer.cancel();
        }
    }
}
