/*
 * Loads the first page of up to 10 visited restaurants for the profile, then switches the activity
 * between its list, an empty message and a retry state. The background step writes the fetched
 * list and total count straight into the activity's fields. onPostExecute reads them on the UI
 * thread to pick which views to show. Later pages come from BeenThereLoadPageTask, which appends
 * to the same bookmarks list.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.application.zomato.utils.EmptyStateImages;
import com.zomato.ui.android.EmptyStates.NoContentView;

class BeenThereLoadTask extends AsyncTask<Void, Void, Void> {

    final UserBeenThere there;

    BeenThereLoadTask(UserBeenThere been_there){

        there = been_there;
    }

    @Override
    protected Void doInBackground(Void... profileuserid) {


        String req_url = AppUtils.BASE_URL + "userdetails.json/" + there.profileUserId
                + "?browser_id=" + there.loggedInUserId + "&type=beenthere&start=0&count=10" + AppUtils.getUrlParams(there.getApplicationContext());

        UserProfile user = (UserProfile) CacheManager.get(req_url, "UserData", 86400);
        // On a failed or empty response, the activity's earlier bookmarks and bookmarkCount stay
        // as they were.
        if(user != null && user.getBeenThere()!= null){
            there.bookmarks = user.getBeenThere();
            there.bookmarkCount = user.getBeenThereCount();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);
        // Network availability is checked only after the fetch, so when offline the retry state is
        // shown even if bookmarks were filled.
        if(there.isNetworkAvailable()){
            // With a connection but no rows, every list-related view is hidden and the no-content
            // view is shown instead.
            if(there.bookmarks == null || there.bookmarks.isEmpty()) {
                there.findViewById(R.id.user_bookmarks_list).setVisibility(View.GONE);
                there.findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
                there.findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);
                there.findViewById(R.id.user_bookmarks_no_data_retry_container).setVisibility(View.GONE);
                NoContentView noBeenhere = (NoContentView)there.findViewById(R.id.no_bookmarks_container);
                noBeenhere.setImageDrawable(EmptyStateImages.noBeenHereImage);
                noBeenhere.setMessage(there.getString(R.string.user_self_been_none));
                noBeenhere.setVisibility(View.VISIBLE);

            } else {
                there.showBookmarkList();
            }
        } else {
            // Offline: the list and loader are hidden, and the retry container shows an error
            // message.
            there.findViewById(R.id.user_bookmarks_list).setVisibility(View.GONE);
            there.findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
            there.findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);
            there.findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.VISIBLE);
            there.findViewById(R.id.user_bookmarks_no_data_retry_container).setVisibility(View.VISIBLE);
            ((TextView)there.findViewById(R.id.user_bookmarks_empty_icon)).setText("?");
            ((TextView)there.findViewById(R.id.user_bookmarks_empty_text)).setText(there.getResources().getString(R.string.error_try_again));

        }

    }
}
