/*
 * Fetches the next page of ten wishlist restaurants off the main thread and appends it to the
 * bookmarks screen's list. The URL is built from the screen's sort mode, refresh flag, user ids
 * and location-search fields, so those must be set before execute is called with the start offset.
 * On completion the page is added to the shared list and the adapter is notified. The loading
 * footer is removed once everything has arrived or a load has failed, and hasLoaded is cleared.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model2.Restaurant2;

import java.util.ArrayList;

class BookmarkPageLoader extends AsyncTask<Integer, Void, ArrayList<Restaurant2>> {
    final UserBookmarks bookmarks;

    BookmarkPageLoader(UserBookmarks userBookmarks) {
        super();
        bookmarks = userBookmarks;
    }

    protected ArrayList<Restaurant2> loadBookmarkPage(Integer... params) {
        ArrayList restaurants;
        try {
            int start;
            String url;
            // params[0] is the start offset. Passing no argument throws, which is caught and
            // yields null.
            start = params[0].intValue();
            // Four URLs are possible. With isRefreshing set, the query adds distance sort, the
            // current coordinates, entity_type, entity_id, city_id and
            // location_suggestions_bookmark=1. Otherwise, sortMode 1 adds distance sort with
            // coordinates, and any other mode sends neither.
            url = bookmarks.sortMode != 1 ? bookmarks.isRefreshing ? AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=" + start + "&count=10&sort=distance&presentlat=" + bookmarks.zomatoApp.latitude + "&presentlon=" + bookmarks.zomatoApp.longitude + "&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&entity_type=" + bookmarks.searchQuery + "&entity_id=" + bookmarks.lastPosition + "&city_id=" + bookmarks.lastVisibleItem + "&location_suggestions_bookmark=1" + AppUtils.getUrlParams(bookmarks.getApplicationContext()) : AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=" + start + "&count=10&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + AppUtils.getUrlParams(bookmarks.getApplicationContext()) : bookmarks.isRefreshing ? AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=" + start + "&count=10&sort=distance&presentlat=" + bookmarks.zomatoApp.latitude + "&presentlon=" + bookmarks.zomatoApp.longitude + "&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&entity_type=" + bookmarks.searchQuery + "&entity_id=" + bookmarks.lastPosition + "&city_id=" + bookmarks.lastVisibleItem + "&location_suggestions_bookmark=1" + AppUtils.getUrlParams(bookmarks.getApplicationContext()) : AppUtils.BASE_URL + "userdetails.json/" + bookmarks.userId + "?browser_id=" + bookmarks.currentUserId + "&type=wishlist&start=" + start + "&count=10&sort=distance&presentlat=" + bookmarks.zomatoApp.latitude + "&open_now=" + bookmarks.sortMode + "&not_been_there=" + bookmarks.cityId + "&presentlon=" + bookmarks.zomatoApp.longitude + AppUtils.getUrlParams(bookmarks.getApplicationContext());
            // On the first load a fresh page is kept and a stale copy is used as fallback
            restaurants = (ArrayList)CacheManager.get(url, "wishlist", 604800);
            // After the first load the cache is neither written nor used as a fallback, so a
            // failed lookup returns null.
            if (restaurants != null && bookmarks.firstLoad)
                CacheManager.put(url, restaurants, "wishlist", 604800);
            else
            if (restaurants == null && bookmarks.firstLoad)
                restaurants = (ArrayList)CacheManager.get(url, "wishlist");
        } catch (Exception exception) {
            exception.printStackTrace();
            restaurants = null;
        }
        return restaurants;
    }

    protected ArrayList<Restaurant2> doInBackground(Integer params[]) {
        return loadBookmarkPage(params);
    }

    protected void appendBookmarkPage(ArrayList<Restaurant2> restaurants) {
        // Empty or failed pages leave the list untouched.
        if (restaurants != null && restaurants.size() > 0 && bookmarks.bookmarks != null && bookmarks.bookmarksAdapter != null) {
            bookmarks.bookmarks.addAll(restaurants);
            bookmarks.bookmarksAdapter.notifyDataSetChanged();
        }
        // Example: with totalCount 23, the footer stays after pages that bring the list to 10 and
        // 20 items, and it is removed when the list reaches 23.
        if ((bookmarks.bookmarks.size() == bookmarks.totalCount || restaurants == null) && bookmarks.bookmarksList != null && bookmarks.bookmarksList.getFooterViewsCount() > 0 && bookmarks.footerLayout != null)
            bookmarks.bookmarksList.removeFooterView(bookmarks.footerLayout);
        // Cleared on every completion, including failures.
        bookmarks.hasLoaded = false;
    }

    protected void onPostExecute(ArrayList<Restaurant2> restaurants) {
        appendBookmarkPage(restaurants);
    }
}
