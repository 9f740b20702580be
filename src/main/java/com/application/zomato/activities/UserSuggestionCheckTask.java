/*
 * Deferred user search used while another search is loading. In the background it checks whether
 * its query still equals searchUser.query. On the UI thread it starts a UserSearchTask only if the
 * query matched and has at least two characters. Unlike DelayedCitySearchTask, it has no wait
 * before the check.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class UserSuggestionCheckTask extends AsyncTask<Void, Void, Boolean>
{
    int requestId;
    final SearchUser searchUser;
    int startTime;
    String query;
    
    public UserSuggestionCheckTask(final SearchUser searchUser, final String query, final int requestId) {
        this.searchUser = searchUser;
        this.query = query;
        this.requestId = requestId;
    }
    
    @Override
    protected Boolean doInBackground(final Void... array) {
        return this.isQueryCurrent(array);
    }
    
    protected Boolean isQueryCurrent(final Void... array) {
        // A null query never matches, so no search starts.
        if (this.query == null) {
            return false;
        }
        return this.query.equals(this.searchUser.query);
    }
    
    @Override
    protected void onPostExecute(final Boolean b) {
        this.startSearchIfValid(b);
    }
    
    @Override
    protected void onPreExecute() {
        // Logs the request id and the number of entries in searchUser.results, which must be
        // non-null here.
        AppUtils.log("url", "in task: " + this.requestId + ", size: " + this.searchUser.results.size());
        this.startTime = (int)System.currentTimeMillis();
        super.onPreExecute();
    }
    
    protected void startSearchIfValid(final Boolean b) {
        if (b && this.query.length() >= 2) {
            new UserSearchTask(this.searchUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.query });
        }
    }
}
