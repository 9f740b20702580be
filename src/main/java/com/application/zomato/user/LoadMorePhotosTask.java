/*
 * Fetches the next page of a user's photos off the UI thread and merges it into the shared state
 * of its UserPhotosTask. PhotoScrollListener starts it with the loaded count as the offset.
 * onPreExecute shows the footer, and fetchPhotos reads the page through CacheManager.
 * showMorePhotos then appends the page to userData, refreshes the adapter, updates endReached and
 * clears loading.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Photo2;

import java.util.ArrayList;

class LoadMorePhotosTask extends AsyncTask {
    final UserPhotosTask owner;
    /**
     * Offset of the first requested photo, equal to the number of photos already loaded.
     */
    int start;

    LoadMorePhotosTask(UserPhotosTask userphotostask) {
        super();
        owner = userphotostask;
    }

    protected Object doInBackground(Object params[])
    {
        return fetchPhotos(java.util.Arrays.copyOf(params, params.length, Integer[].class));
    }

    protected void onPostExecute(Object result)
    {
        showMorePhotos((ArrayList)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // The footer stays until showMorePhotos removes it, whether the fetch succeeds or fails.
        owner.photoList.addFooterView(owner.footerView);
        owner.loading = true;
    }

    protected ArrayList fetchPhotos(Integer params[])
    {
        ArrayList photos;
        try {
            String url;
            start = params[0].intValue();
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(owner.userData.getId()).append("?browser_id=").append(owner.browserId).append("&type=photos&count=").append(owner.pageSize).append("&start=").append(start).append(AppUtils.getUrlParams(owner.activity.getApplicationContext())).toString();
            // Cached for 86400 seconds; a null result makes the size call below throw, so the
            // catch returns null.
            photos = (ArrayList)CacheManager.get(url, "multiple photo details for user", 86400);
            AppUtils.log("ShowPhotos", (new StringBuilder()).append("RListSize: ").append(photos.size()).append("url: ").append(url).toString());
            // On the viewer's own profile, the cached info profile also receives the new page and
            // is stored back for 86400 seconds.
            if(owner.userData.getId() == owner.browserId)
            {
                UserProfile userprofile;
                String dataUrl;
                dataUrl = (new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(owner.browserId).append("?browser_id=").append(owner.browserId).append("&type=info&&").append(AppUtils.getUrlParams(owner.activity.getApplicationContext())).toString();
                userprofile = (UserProfile)CacheManager.get(dataUrl, "UserData");
                if(userprofile != null && photos != null && photos.size() > 0)
                {
                    ArrayList profilePhotos = userprofile.getPhotos();
                    profilePhotos.addAll(photos);
                    userprofile.setPhotos(profilePhotos);
                    CacheManager.put(dataUrl, userprofile, "UserData", 86400);
                }
            }
        }
        catch(Exception exception) {
            // showMorePhotos treats null like an empty page and ends paging.
            photos = null;
        }
        return photos;
    }

    protected void showMorePhotos(ArrayList photos)
    {
        if(owner.photoList != null && owner.photoList.getFooterViewsCount() > 0)
            owner.photoList.removeFooterView(owner.footerView);
        if(photos != null)
            AppUtils.log("RList size: ", (new StringBuilder()).append("").append(photos.size()).toString());
        if(photos != null && photos.size() > 0) {
            // A short page means nothing remains: with pageSize 10, a page of 7 photos ends
            // paging.
            if(photos.size() < owner.pageSize)
                owner.endReached = true;
            for(int i = 0; i < photos.size(); i++)
            {
                owner.userData.addPhoto((Photo2)photos.get(i));
            }

            owner.adapter.setItems(owner.userData.getPhotos());
            if(owner.adapter != null)
            {
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            owner.endReached = true;
        }
        // Paging also stops once the loaded count reaches the total, for example 30 of 30.
        if(owner.userData.getPhotos().size() == owner.userData.getPhotosCount())
            owner.endReached = true;
        // Cleared last, so the scroll listener starts the next page only after this one has been
        // applied.
        owner.loading = false;
    }
}
