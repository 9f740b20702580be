/*
 * Loads the first ten entries of a user's two lists for UserListsPage and displays them. For
 * listType "network_lists", tab one is followers and tab two is following; for any other type, tab
 * one is wishlist and tab two is been-there. The tab argument picks what runs: "tab_one",
 * "tab_two", "both_tabs", or null or any string shorter than two characters for both, while any
 * other string picks neither. onPreExecute shows spinners, doInBackground fetches into
 * listsPage.user, onProgressUpdate renders tab one, and onPostExecute refreshes tab two and copies
 * counts.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.application.zomato.upload.UploadManager2;

class UserListsLoader extends AsyncTask<Void, Void, UserProfile> {

    /**
     * Holds the response of the last request in doInBackground; onPostExecute reads its counts, so
     * when both tabs load, it holds the tab-two response.
     */
    UserProfile userData = new UserProfile();
    String tab = "";
    final UserListsPage listsPage;

    public UserListsLoader(UserListsPage userListsPage, String tab) {
        listsPage = userListsPage;
        this.tab = tab;
    }


    @Override
    protected void onPreExecute() {

        // Tab one's views are in followersLayout and tab two's in followingLayout for both list
        // types; for example, a tab of "x" has length 1, so both spinners show, as with null.
        if (tab == null || tab.length() < 2 || tab.equals("tab_one") || tab.equals("both_tabs")) {
            listsPage.followersLayout.findViewById(R.id.user_lists_progress_container).setVisibility(View.VISIBLE);
            listsPage.followersLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
            listsPage.followersLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);
        }

        // Same test as above, for tab two.
        if (tab == null || tab.length() < 2 || tab.equals("tab_two") || tab.equals("both_tabs")) {
            listsPage.followingLayout.findViewById(R.id.user_lists_progress_container).setVisibility(View.VISIBLE);
            listsPage.followingLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
            listsPage.followingLayout.findViewById(R.id.list_layout_empty_container).setVisibility(View.GONE);
        }
    }

    @Override
    protected UserProfile doInBackground(Void... params) {

        // listType is dereferenced here, so it must not be null.
        if (listsPage.listType.equals("network_lists")) {
            if (tab == null || tab.length() < 2 || tab.equals("tab_one") || tab.equals("both_tabs")) {
                // Each request asks for start 0 and count 10 for the viewed user, with the page's
                // userId as browser_id; every response is cached under "UserData" with 60*60*24 as
                // the third argument.
                userData = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + listsPage.user.getId() + "?browser_id=" + listsPage.userId + "&type=followedBy" + "&start=0" + "&count=10" + AppUtils.getUrlParams(listsPage.getApplicationContext()), "UserData", 60 * 60 * 24);

                // The list is replaced only when the response carries one, so a null response
                // leaves the user's existing list in place.
                if (userData != null && userData.getFollowedBy() != null)
                    listsPage.user.setFollowedBy(userData.getFollowedBy());

                // Counts are copied only when the response has a positive id equal to the viewed
                // user's id.
                if (userData != null && userData.getId() > 0 && userData.getId() == listsPage.user.getId())
                    listsPage.user.setFollowersCount(userData.getFollowersCount());

                // publishProgress lets tab one render on the UI thread before the second request
                // finishes.
                publishProgress();
            }

            if (tab == null || tab.length() < 2 || tab.equals("tab_two") || tab.equals("both_tabs")) {
                userData = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + listsPage.user.getId() + "?browser_id=" + listsPage.userId + "&type=follows" + "&start=0" + "&count=10" + AppUtils.getUrlParams(listsPage.getApplicationContext()), "UserData", 60 * 60 * 24);

                if (userData != null && userData.getFollows() != null)
                    listsPage.user.setFollows(userData.getFollows());

                if (userData != null && userData.getId() > 0 && userData.getId() == listsPage.user.getId())
                    listsPage.user.setFollowsCount(userData.getFollowsCount());
            }
        }
        else {
            if (tab == null || tab.length() < 2 || tab.equals("tab_one") || tab.equals("both_tabs")) {
                userData = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + listsPage.user.getId() + "?browser_id=" + listsPage.userId + "&type=wishlist" + "&start=0" + "&count=10" + AppUtils.getUrlParams(listsPage.getApplicationContext()), "UserData", 60 * 60 * 24);

                if (userData != null && userData.getWishlist() != null)
                    listsPage.user.setWishlist(userData.getWishlist());

                if (userData != null && userData.getId() > 0 && userData.getId() == listsPage.user.getId())
                    listsPage.user.setWishlistsCount(userData.getWishlistsCount());

                // Also publishes progress, but for wishlists onProgressUpdate only hides tab one's
                // spinner; the list itself is not rendered there.
                publishProgress();
            }

            if (tab == null || tab.length() < 2 || tab.equals("tab_two") || tab.equals("both_tabs")) {
                userData = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + listsPage.user.getId() + "?browser_id=" + listsPage.userId + "&type=beenthere" + "&start=0" + "&count=10" + AppUtils.getUrlParams(listsPage.getApplicationContext()), "UserData", 60 * 60 * 24);

                if (userData != null && userData.getBeenThere() != null)
                    listsPage.user.setBeenThere(userData.getBeenThere());

                if (userData != null && userData.getId() > 0 && userData.getId() == listsPage.user.getId())
                    listsPage.user.setBeenThereCount(userData.getBeenThereCount());

            }
        }

        // Returns the shared user object, not userData; onPostExecute does not use its argument.
        return listsPage.user;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // Hides tab one's spinner for every list type.
        listsPage.followersLayout.findViewById(R.id.user_lists_progress_container).setVisibility(View.GONE);
        if (listsPage.listType.equals("network_lists")) {
            // A null or empty followers list shows the tab-one empty state instead of the list.
            if (listsPage.user.getFollowedBy() != null && !listsPage.user.getFollowedBy().isEmpty())
                listsPage.setupFollowersList();
            else {
                listsPage.followersLayout.findViewById(R.id.list_layout_list).setVisibility(View.GONE);
                listsPage.showEmptyState("tab_one");
            }
            // The stored title and the visible tab label are both formatted with
            // getFollowersCount(), which doInBackground may just have updated.
            listsPage.wishlistTabTitles[0] = listsPage.getResources().getString(R.string.followers_camelcase, listsPage.user.getFollowersCount());
            listsPage.followersTab.setText(listsPage.getResources().getString(R.string.followers_camelcase, listsPage.user.getFollowersCount()));
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(UserProfile result) {

        // Only tab two's spinner is hidden here; when only tab two was loaded, onProgressUpdate
        // never runs and tab one's views stay as they were.
        if (tab == null || tab.length() < 2 || tab.equals("tab_two") || tab.equals("both_tabs")) {
            listsPage.followingLayout.findViewById(R.id.user_lists_progress_container).setVisibility(View.GONE);
            listsPage.refreshFollowingTab();
        }

        // All six counts are overwritten together from the last response, but only if its id
        // matches the viewed user.
        if (userData != null && userData.getId() > 0 && userData.getId() == listsPage.user.getId()) {
            listsPage.user.setFollowersCount(userData.getFollowersCount());
            listsPage.user.setFollowsCount(userData.getFollowsCount());
            listsPage.user.setWishlistsCount(userData.getWishlistsCount());
            listsPage.user.setBeenThereCount(userData.getBeenThereCount());
            listsPage.user.setReviewsCount(userData.getReviewsCount());
            listsPage.user.setPhotosCount(userData.getPhotosCount());
            // Runs at most once while dataLoaded stays true, and only when the viewed user is the
            // page's own userId; UploadManager2 receives the id, the user object and 1269.
            if (!listsPage.dataLoaded && listsPage.user.getId() == listsPage.userId) {
                listsPage.dataLoaded = true;
                UploadManager2.notifyUserChanged(listsPage.user.getId(),listsPage.user, 1269);
            }
        }

    }
}
