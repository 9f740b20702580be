/*
 * Fetches one further page of up to 10 visited restaurants for the profile, starting at the offset
 * given to execute, and appends it to the activity's list. The scroll and retry listeners both set
 * isLoading before starting it. onPostExecute clears that flag whatever the outcome, so another
 * page can be requested.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.crashlytics.android.Crashlytics;
import com.zomato.model2.Restaurant2;

import java.util.ArrayList;

class BeenThereLoadPageTask  extends AsyncTask<Integer, Void, ArrayList<Restaurant2>> {

    final UserBeenThere there;

    BeenThereLoadPageTask(UserBeenThere been_there){

        there = been_there;
    }

    @Override
    protected ArrayList<Restaurant2> doInBackground(Integer... page_count) {

        // Offset of the first row wanted; this is 10 after a first page of ten.
        int last = page_count[0];

        String req_url = AppUtils.BASE_URL + "userdetails.json/" + there.profileUserId
                + "?browser_id=" + there.loggedInUserId + "&type=beenthere&start="+last+"&count=10" + AppUtils.getUrlParams(there.getApplicationContext());


        try {
            UserProfile userProfile = (UserProfile) CacheManager.get(req_url, "UserData", -1);
            if (userProfile != null && userProfile.getBeenThere() != null) {
                return userProfile.getBeenThere();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        return null;
    }



    @Override
    protected void onPostExecute(ArrayList<Restaurant2> pages) {

        // Pages are appended only onto a list that already has rows, so nothing is added before
        // the first load has filled it.
        if(pages != null && pages.size()>0 && there.bookmarks != null && there.bookmarks.size()>0){
            there.bookmarks.addAll(pages);
            there.adapter.notifyDataSetChanged();
            // Once every row the server counted is present, the footer is removed, which stops
            // BeenThereScrollListener from paging further.
            if(there.bookmarks != null && there.bookmarks.size() == there.bookmarkCount && there.listView != null) {
                if(there.footerLayout != null ){
                    if(there.listView.getFooterViewsCount() > 0) {
                        there.listView.removeFooterView(there.footerLayout);
                    }

                }
            }
        }
        there.isLoading = false;
    }
}
