/*
 * Loads the first page of a user's photos in the background for the photo screen. It shows the
 * progress bar and fetches the user profile through the cache. It copies the profile's photos and
 * photo count into the screen's shared user data, then populates the list. Finally it removes the
 * loading footer when there is nothing more to fetch.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class UserDetailsLoadTask extends AsyncTask<Void, Void, ArrayList<Photo2>> {

    /**
     * Replaced by the fetched profile, which may be null; onPostExecute reads this field instead
     * of the task result.
     */
    UserProfile userData = new UserProfile();

    final ShowPhotos photos;

    UserDetailsLoadTask(ShowPhotos photos) {
        this.photos = photos;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        photos.findViewById(R.id.list_progress_bar_photos).setVisibility(
                View.VISIBLE);
    }

    @Override
    protected ArrayList<Photo2> doInBackground(Void... params) {

        try {

            userData = (UserProfile) CacheManager
                    .get(AppUtils.BASE_URL
                            + "userdetails.json/" + photos.userId
                            + "?browser_id=" + photos.currentUserId
                            + "&type=photos&count=" + photos.pageSize
                            + AppUtils
                            .getUrlParams(photos.getApplicationContext()),
                            "UserData", 86400);
            if (userData != null && userData.getPhotos() != null) {
                // The shared user data is updated only when the fetch returned photos, so a failed
                // fetch keeps what was there.
                photos.userData.setPhotos(userData.getPhotos());
                photos.userData.setPhotosCount(userData.getPhotosCount());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Always null; the photos reach the screen through the shared user data instead.
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Photo2> result) {

        photos.populatePhotoList();

        // The footer is removed when the first page is short or already holds all photos, and only
        // if the list still has a footer.
        if (userData != null && userData.getPhotos() != null
                && (userData.getPhotos().size() < photos.pageSize||userData.getPhotos().size()==userData.getPhotosCount())
                && photos.photoList != null
                && photos.footerView != null
                && photos.photoList.getFooterViewsCount() > 0) {
            photos.photoList.removeFooterView(photos.footerView);
        }

    }

}
