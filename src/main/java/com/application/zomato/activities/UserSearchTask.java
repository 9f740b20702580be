/*
 * Runs one user search. onPreExecute hides the list and empty views and shows the progress
 * spinner. fetchUsers then loads results for the query through CacheManager in the background,
 * setting searchUser.loading. showResults decides on the UI thread what to show. A non-empty
 * result is bound to a new SearchUserAdapter only when loadingMore and pending are both false. An
 * empty result shows a no-results message, and a failed fetch shows either that message or,
 * without network, the no-internet retry view.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;

import java.net.URLEncoder;
import java.util.ArrayList;

class UserSearchTask extends AsyncTask<String, Void, Boolean>
{
    ArrayList<UserProfile> results;
    final SearchUser searchUser;
    private String query;
    
    UserSearchTask(final SearchUser searchUser) {
        this.results = new ArrayList<UserProfile>();
        this.searchUser = searchUser;
    }
    
    @Override
    protected Boolean doInBackground(final String... array) {
        return this.fetchUsers(array);
    }
    
    @Override
    protected void onPostExecute(final Boolean b) {
        this.showResults(b);
    }
    
    @Override
    public void onPreExecute() {
        // results is reset to null, so a failed fetch leaves null, which fetchUsers turns into
        // false.
        this.results = null;
        this.searchUser.findViewById(R.id.user_search_empty).setVisibility(View.GONE);
        this.searchUser.findViewById(R.id.user_search_list).setVisibility(View.GONE);
        this.searchUser.findViewById(R.id.user_search_progress).setVisibility(View.VISIBLE);
    }
    
    protected Boolean fetchUsers(final String... array) {
        this.query = array[0];
        // While this is true, SearchUserTextWatcher sends new queries through
        // UserSuggestionCheckTask instead of starting a search.
        this.searchUser.loading = true;
        try {
            // The query is URL-encoded and sent with the app's city id and AppUtils's common
            // parameters; an exception is printed and leaves results null.
            this.results = (ArrayList<UserProfile>)CacheManager.get(AppUtils.BASE_URL + "usersearch.json?q=" + URLEncoder.encode(this.query, "UTF-8") + "&city_id=" + this.searchUser.app.cityId + AppUtils.getUrlParams(this.searchUser.getApplicationContext()), "SUGGESTEDUSERS", 86400);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only null counts as failure; an empty list counts as success and is shown as no results
        // in showResults.
        return (this.results == null) ? false : true;
    }
    
    protected void showResults(final Boolean b) {
        this.searchUser.findViewById(R.id.user_search_progress).setVisibility(View.GONE);
        if (b) {
            if (this.results != null) {
                // A successful but empty search shows the no-results text with the current query,
                // hides the list and hides the retry view.
                if (this.results.isEmpty()) {
                    this.searchUser.findViewById(R.id.user_search_list).setVisibility(View.GONE);
                    this.searchUser.findViewById(R.id.user_search_empty).setVisibility(View.VISIBLE);
                    this.searchUser.findViewById(R.id.user_search_no_data_retry_container).setVisibility(View.GONE);
                    ((TextView)this.searchUser.findViewById(R.id.user_search_empty_icon)).setText("7");
                    ((TextView)this.searchUser.findViewById(R.id.user_search_empty_text)).setText(this.searchUser.getResources().getString(R.string.no_results_user, this.searchUser.query));
                    return;
                }
            }
            // loadingMore is true after the field was cleared, so results that arrive late keep
            // the list hidden.
            if (this.searchUser.loadingMore) {
                this.searchUser.findViewById(R.id.user_search_list).setVisibility(View.GONE);
                this.searchUser.findViewById(R.id.user_search_empty).setVisibility(View.GONE);
                this.searchUser.findViewById(R.id.user_search_no_data_retry_container).setVisibility(View.GONE);
                return;
            }
            // While the user is still typing, nothing is shown; the list stays hidden, as
            // onPreExecute left it, until a later search.
            if (!this.searchUser.pending) {
                final ListView listView = (ListView)this.searchUser.findViewById(R.id.user_search_list);
                if (listView != null) {
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is built from this task's results each time and stored on
                    // searchUser, so that the text watcher can clear it.
                    listView.setAdapter(this.searchUser.adapter = new SearchUserAdapter(this.searchUser, this.searchUser.getApplicationContext(), R.layout.user_snippet_new, this.results, 0));
                    listView.setItemsCanFocus(true);
                }
            }
        }
        else {
            this.searchUser.findViewById(R.id.user_search_list).setVisibility(View.GONE);
            this.searchUser.findViewById(R.id.user_search_empty).setVisibility(View.VISIBLE);
            // A failed fetch while the network is up shows as no results; without network, the
            // retry container appears with the no-internet message.
            if (AppUtils.isNetworkAvailable(this.searchUser.getBaseContext())) {
                this.searchUser.findViewById(R.id.user_search_no_data_retry_container).setVisibility(View.GONE);
                ((TextView)this.searchUser.findViewById(R.id.user_search_empty_icon)).setText("7");
                ((TextView)this.searchUser.findViewById(R.id.user_search_empty_text)).setText(this.searchUser.getResources().getString(R.string.no_results_user, this.searchUser.query));
            }
            else {
                this.searchUser.findViewById(R.id.user_search_no_data_retry_container).setVisibility(View.VISIBLE);
                ((TextView)this.searchUser.findViewById(R.id.user_search_empty_icon)).setText("?");
                ((TextView)this.searchUser.findViewById(R.id.user_search_empty_text)).setText(this.searchUser.getResources().getString(R.string.no_internet_message));
            }
        }
        this.searchUser.loading = false;
    }
}
