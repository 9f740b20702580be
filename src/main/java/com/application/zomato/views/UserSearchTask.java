/*
 * Runs a user search for a query typed in a TagEditTextRegular and updates its suggestion panel.
 * onPreExecute clears the list and shows the fetching indicator. doInBackground builds the
 * usersearch.json URL and looks the users up through CacheManager. onPostExecute shows the users
 * only while the owner's selectedIndex still marks an active query. Callers cancel the previous
 * task before starting a new one, so isCancelled is checked both before and after the background
 * work.
 */
package com.application.zomato.views;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.user.UserProfile;

import java.net.URLEncoder;
import java.util.ArrayList;

/** class used for extending Async Task for searching users */
class UserSearchTask extends AsyncTask<Void, Void,	Void>{

    /**
     * Encoded as UTF-8 into the q parameter, so spaces and symbols in the typed text survive in
     * the URL.
     */
    private String query = "";
    /**
     * Assigned on the background thread and read in onPostExecute; it stays null if the lookup
     * failed before any assignment.
     */
    private ArrayList<UserProfile> users;
    final TagEditTextRegular owner;

    public UserSearchTask(TagEditTextRegular edittext, String query){
        owner = edittext;
        this.query = query;
    }

    /** function invoked before executing background task */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The old suggestions are cleared and the panel switches to the fetching state before the
        // lookup starts.
        owner.showSuggestions(null);
        owner.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.tag_container).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.tag_container).findViewWithTag("FETCHING_TAGS").setVisibility(View.VISIBLE);
    }

    /** function for running background task */
    @Override
    protected Void doInBackground(Void... params) {

        try {

            if (isCancelled()) {
                return null;
            }

            String url = AppUtils.BASE_URL + "usersearch.json?q="
                    + URLEncoder.encode(query, "UTF-8")
                    + AppUtils
                    .getUrlParams(owner.context);

            users = (ArrayList<UserProfile>)
                    CacheManager.get(url, "TAG_USERS");
            AppUtils.log(TagEditTextRegular.TAG, "Request from Cache");
            // The first lookup passes no third argument. Only when it yields nothing is the lookup
            // repeated with 3600, and a non-empty result is stored back under the same url and
            // "TAG_USERS".
            if (users == null || users.isEmpty()) {

                // Fetch the matching users from the server
                AppUtils.log(TagEditTextRegular.TAG, "Request Http");
                users = (ArrayList<UserProfile>) CacheManager
                        .get(url, "TAG_USERS", 3600);
                if (users == null || users.isEmpty()) {
                } else {
                    AppUtils.log(TagEditTextRegular.TAG, "update Cache");
                    CacheManager.put(url, users, "TAG_USERS", 3600);
                }
            }

        } catch (Exception e) {
            // A failure leaves users as last assigned; if that is null or empty, onPostExecute
            // treats it as no match.
            e.printStackTrace();
        }
        return null;
    }
    /** function invoked after executing background task */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Results of a cancelled task are dropped, so an older query cannot overwrite a newer
        // query's list.
        if (isCancelled()) {
        }else if ((users != null && users.size() != 0)
                || owner.selectedIndex == -1) {
            // If selectedIndex is -1, the query was abandoned in the meantime, so even users that
            // were found are not shown.
            if ((users != null && users.size() != 0)
                    && owner.selectedIndex != -1) {

                owner.showSuggestions(users);
                owner.rootView.findViewById(R.id.tag_container).findViewWithTag("NO_USER_FOUND").setVisibility(View.GONE);
                owner.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
            }
        } else {
            // An active query that found no users shows the NO_USER_FOUND message.
            owner.showSuggestions(null);
            owner.rootView.findViewById(R.id.tag_container).findViewWithTag("START_TYPING_NAME").setVisibility(View.GONE);
            owner.rootView.findViewById(R.id.tag_container).findViewWithTag("NO_USER_FOUND").setVisibility(View.VISIBLE);
        }

    }
}
