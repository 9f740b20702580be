/*
 * Background loader for the next page of a restaurant's photos during scrolling. It fetches a page
 * through the cache from the given start offset and appends the photos to the shared restaurant
 * data. It then refreshes the grid and removes the loading footer once no more photos remain.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class PhotoPageLoadTask extends AsyncTask<Integer, Void, ArrayList<Photo2>> {

    int start;

    final ShowPhotos photos;

    PhotoPageLoadTask(ShowPhotos photos) {
        this.photos = photos;
    }

    @Override
    protected void onPreExecute() {
        // Cleared again at the end of onPostExecute, so the screen can tell that a page load is
        // still running.
        photos.hasPendingRefresh = true;
    }

    @Override
    protected ArrayList<Photo2> doInBackground(
            Integer... params) {
        start = params[0];

        return (ArrayList<Photo2>) CacheManager
                .get(AppUtils.BASE_URL
                        + "photos.json/"
                        + photos.restaurantData
                        .getId()
                        + "?browser_id="
                        + photos.prefs.getInt("uid", 0) + "&start="
                        + start + "&count=" + photos.pageSize
                        + AppUtils
                        .getUrlParams(photos.getApplicationContext()),
                        "multiple photo details",86400);
    }

    @Override
    protected void onPostExecute(ArrayList<Photo2> result) {

        if (result != null && result.size() > 0) {

            // The footer goes when the page is short, such as 12 results against a page size of
            // 30, or when the list already held the full count before this page was added.
            if (result.size() < photos.pageSize
                    || photos.restaurantData
                    .getPhotoCount() == photos.restaurantData
                    .getPhotoList().size()) {
                photos.footerRemoved = true;
            }
            for (int i = 0; i < result.size(); i++) {
                photos.restaurantData.addPhoto(result
                        .get(i));
            }
            // The adapter is pointed at the grown list only when it already shows items.
            if (photos.adapter != null
                    && photos.adapter.items.size() > 0) {
                photos.adapter.setItems(photos.restaurantData
                        .getPhotoList());
                photos.adapter.notifyDataSetChanged();
            }

        } else {

            photos.footerRemoved = true;
        }
        // Checked again after appending, so a page that exactly reaches the total also ends
        // paging.
        if (photos.restaurantData.getPhotoList().size() == photos.restaurantData
                .getPhotoCount()) {
            photos.footerRemoved = true;
        }
        if (photos.footerRemoved && photos.photoList != null
                && photos.photoList.getFooterViewsCount() > 0) {
            photos.photoList.removeFooterView(photos.footerView);
        }
        photos.hasPendingRefresh = false;

    }

}
