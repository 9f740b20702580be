/*
 * Background loader for the next page of a user's photos during scrolling on the user photo
 * screen. It fetches the page through the cache from the given start offset. When the user is
 * viewing their own photos, it also appends the page to the cached profile so that copy keeps up.
 * onPostExecute adds the page to the shared user data, refreshes the grid, removes the footer once
 * paging ends and clears the pending-refresh flag.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class UserPhotoPageLoadTask extends AsyncTask<Integer, Void, ArrayList<Photo2>> {

    int start;

    final ShowPhotos photos;

    UserPhotoPageLoadTask(ShowPhotos photos) {
        this.photos = photos;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Marks a page load as running until onPostExecute clears it.
        photos.hasPendingRefresh = true;
    }

    @Override
    protected ArrayList<Photo2> doInBackground(Integer... params) {
        ArrayList<Photo2> result;
        try {
            start = params[0];

            result = (ArrayList<Photo2>) CacheManager
                    .get(AppUtils.BASE_URL
                            + "userdetails.json/"
                            + photos.userData.getId()
                            + "?browser_id="
                            + photos.currentUserId
                            + "&type=photos&count="
                            + photos.pageSize
                            + "&start="
                            + start
                            + AppUtils
                            .getUrlParams(photos.getApplicationContext()),
                            "multiple photo details for user",86400);

            // For the viewer's own profile only, the cached info entry is read, the new page is
            // added to its photos, and the entry is written back under the same key.
            if (photos.userData.getId() == photos.currentUserId) {

                UserProfile tempUser = (UserProfile) CacheManager.get(
                        AppUtils.BASE_URL
                                + "userdetails.json/"
                                + photos.currentUserId
                                + "?browser_id="
                                + photos.currentUserId
                                + "&type=info&&"
                                + AppUtils.getUrlParams(photos
                                .getApplicationContext()),
                        "UserData");
                if (tempUser != null && result != null && result.size() > 0) {
                    ArrayList<Photo2> cachedPhotos = tempUser.getPhotos();
                    cachedPhotos.addAll(result);
                    tempUser.setPhotos(cachedPhotos);

                    CacheManager
                            .put(AppUtils.BASE_URL
                                            + "userdetails.json/"
                                            + photos.currentUserId
                                            + "?browser_id="
                                            + photos.currentUserId
                                            + "&type=info&&"
                                            + AppUtils
                                            .getUrlParams(photos.getApplicationContext()),
                                    tempUser, "UserData",86400);

                }
            }
            return result;
        } catch (Exception ex) {
            // Any failure, including during the cache update, gives null, which onPostExecute
            // treats as the end of paging.
            return null;
        }

    }

    @Override
    protected void onPostExecute(ArrayList<Photo2> result) {


        if (result != null) {
            AppUtils.log("RList size: ", result.size() + "");

        }
        {
            if (result != null && result.size() > 0) {

                // A short page, such as 8 photos against a page size of 20, means no later page
                // exists.
                if (result.size() < photos.pageSize) {
                    photos.footerRemoved = true;
                }
                for (int i = 0; i < result.size(); i++) {
                    photos.userData.addPhoto(result.get(i));
                }
                // The adapter is only notified here; setItems is not called, unlike in the
                // restaurant loader.
                if (photos.adapter != null) {

                    photos.adapter.notifyDataSetChanged();
                }

            } else {

                photos.footerRemoved = true;
            }
            // Paging also ends when the loaded photos reach the reported total.
            if (photos.userData.getPhotos().size() == photos.userData.getPhotosCount()) {
                photos.footerRemoved = true;
            }
            if (photos.footerRemoved) {

                AppUtils.log("ShowPhotos", "NO more photos");
                if (photos.photoList != null
                        && photos.photoList.getFooterViewsCount() > 0) {
                    photos.photoList
                            .removeFooterView(photos.footerView);
                }

            }
            photos.hasPendingRefresh = false;
        }
    }
}
