/*
 * Loads the first page of the user's wishlist together with the profile's ad settings, then
 * decides which view the bookmarks screen shows. The background step builds a start=0 URL from the
 * screen's sort mode, refresh flag and location fields and reads it through CacheManager. The UI
 * step replaces the shared list and adapter and sets the offset and total that BookmarkPageLoader
 * relies on. It then picks between the list, the empty view and the no-content view.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model2.Restaurant2;

import java.util.ArrayList;

class UserBookmarksLoader extends AsyncTask {
    final UserBookmarks bookmarks;

    UserBookmarksLoader(UserBookmarks userBookmarks) {
        super();
        bookmarks = userBookmarks;
    }

    protected UserProfile fetchUserData(Void... params) {
        // This is the same four-way choice as the page loader, except that without isRefreshing
        // the request sends the app's own city id as city_id.
        String url = bookmarks.sortMode != 1 ? bookmarks.isRefreshing ? AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=0&count=10&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&location_suggestions_bookmark=1&entity_type=" + bookmarks.searchQuery + "&entity_id=" + bookmarks.lastPosition + "&city_id=" + bookmarks.lastVisibleItem + AppUtils.getUrlParams(bookmarks.getApplicationContext()) : AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=0&count=10&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&city_id=" + bookmarks.zomatoApp.cityId + AppUtils.getUrlParams(bookmarks.getApplicationContext()) : bookmarks.isRefreshing ? AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=0&count=10&sort=distance&presentlat=" + bookmarks.zomatoApp.latitude + "&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&presentlon=" + bookmarks.zomatoApp.longitude + "&entity_type=" + bookmarks.searchQuery + "&entity_id=" + bookmarks.lastPosition + "&city_id=" + bookmarks.lastVisibleItem + "&location_suggestions_bookmark=1" + AppUtils.getUrlParams(bookmarks.getApplicationContext()) : AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=0&count=10&sort=distance&presentlat=" + bookmarks.zomatoApp.latitude + "&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&presentlon=" + bookmarks.zomatoApp.longitude + "&city_id=" + bookmarks.zomatoApp.cityId + AppUtils.getUrlParams(bookmarks.getApplicationContext());
        UserProfile userProfile = null;
        try {
            // On the first load a fresh result is kept for a week and a stale copy is used as fallback
            userProfile = (UserProfile)CacheManager.get(url, "UserData", 86400);
            // Outside the first load nothing is written and no fallback is tried, so a failed
            // lookup yields null.
            if (userProfile != null && bookmarks.firstLoad)
                CacheManager.put(url, userProfile, "UserData", 604800);
            if (userProfile == null && bookmarks.firstLoad)
                userProfile = (UserProfile)CacheManager.get(url, "UserData");
        } catch (Exception ex) {
        }
        // A null result, from a miss or a swallowed exception, sends applyUserData down its
        // failure branch.
        return userProfile;
    }

    /**
     * This is a raw AsyncTask, so the result travels as Object and onPostExecute casts it back to
     * UserProfile.
     */
    protected Object doInBackground(Object params[]) {
        return fetchUserData();
    }
    protected void applyUserData(UserProfile userprofile) {
        super.onPostExecute(userprofile);
        // The loader spinner is hidden whatever the outcome.
        bookmarks.findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);
        if (userprofile != null) {
            bookmarks.hasAds = userprofile.hasAdMob();
            bookmarks.adCards = userprofile.getAdMobs();
            bookmarks.addBottomAd();
            if (userprofile != null && userprofile.getWishlist() != null) {
                // The wishlist is cloned, so later page appends grow the screen's own list rather
                // than the profile's; a new adapter is built over that copy.
                bookmarks.bookmarks = (ArrayList<Restaurant2>) userprofile.getWishlist().clone();
                bookmarks.bookmarksAdapter = new BookmarkAdapter(bookmarks, bookmarks.getApplicationContext(), R.layout.bookmark_snippet, bookmarks.bookmarks);
                // offset becomes the number of entries received and totalCount the server's total;
                // BookmarkPageLoader compares the list size with totalCount to decide when to drop
                // its footer.
                bookmarks.offset = userprofile.getWishlistsCount();
                bookmarks.totalCount = userprofile.getResultCount();
                if (bookmarks.bookmarksAdapter != null)
                    bookmarks.bookmarksAdapter.notifyDataSetChanged();
            }
            if (bookmarks.bookmarks == null || bookmarks.bookmarks.isEmpty()) {
                View view = bookmarks.findViewById(R.id.user_bookmarks_list_contianer);
                int visibility;
                // 8 and 0 are View.GONE and View.VISIBLE, so the header is hidden on the first
                // load and shown afterwards, e.g. when a location pick found nothing.
                if (bookmarks.firstLoad)
                    visibility = 8;
                else
                    visibility = 0;
                view.setVisibility(View.GONE);
                bookmarks.findViewById(R.id.bookmark_header_layout).setVisibility(visibility);
                // Offline shows the no-content view with argument 0; online with an empty list
                // shows the empty-bookmarks view.
                if (!AppUtils.isNetworkAvailable(bookmarks.getApplicationContext())) {
                    bookmarks.showNoContentView(0);
                } else if (bookmarks.bookmarks.isEmpty())
                    bookmarks.showEmptyBookmarks();
            } else {
                bookmarks.showBookmarksList();
                bookmarks.hideEmptyView();
            }
        } else {
            View headerView = bookmarks.findViewById(R.id.bookmark_header_layout);
            int visibility;
            if (bookmarks.firstLoad)
                visibility = 8;
            else
                visibility = 0;
            headerView.setVisibility(visibility);
            bookmarks.findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
            // A null profile shows the no-content view with 0 when offline and with 1 when online.
            if (!AppUtils.isNetworkAvailable(bookmarks.getApplicationContext()))
                bookmarks.showNoContentView(0);
            else
                bookmarks.showNoContentView(1);
        }
    }

    protected void onPostExecute(Object result) {
        applyUserData((UserProfile)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
