package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Photo2;

import java.util.ArrayList;

/**
 * Fetches one more page of photos, starting at the given offset, and appends it to the owner's
 * profile.
 */
class LoadMorePhotosTask extends AsyncTask {
    final UserPhotosTask owner;
    int start;

    LoadMorePhotosTask(UserPhotosTask userphotostask) {
        super();
        owner = userphotostask;
    }

    protected Object doInBackground(Object aobj[])
    {
        return fetchPhotos(java.util.Arrays.copyOf(aobj, aobj.length, Integer[].class));
    }

    protected void onPostExecute(Object obj)
    {
        showMorePhotos((ArrayList)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // The footer acts as a loading indicator until showMorePhotos removes it.
        owner.photoList.addFooterView(owner.footerView);
        owner.loading = true;
    }

    protected ArrayList fetchPhotos(Integer ainteger[])
    {
        ArrayList arraylist;
        try {
            String url;
            // The start index is the number of photos already loaded, as passed in by the scroll
            // listener.
            start = ainteger[0].intValue();
            url = (new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(owner.userData.getId()).append("?browser_id=").append(owner.browserId).append("&type=photos&count=").append(owner.pageSize).append("&start=").append(start).append(AppUtils.getUrlParams(owner.activity.getApplicationContext())).toString();
            arraylist = (ArrayList)CacheManager.get(url, "multiple photo details for user", 86400);
            AppUtils.log("ShowPhotos", (new StringBuilder()).append("RListSize: ").append(arraylist.size()).append("url: ").append(url).toString());
            // When users view their own profile, the new page is also added to the cached "info"
            // profile, so a cached reopen shows the longer list.
            if(owner.userData.getId() == owner.browserId)
            {
                UserProfile userprofile;
                String dataUrl;
                dataUrl = (new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(owner.browserId).append("?browser_id=").append(owner.browserId).append("&type=info&&").append(AppUtils.getUrlParams(owner.activity.getApplicationContext())).toString();
                userprofile = (UserProfile)CacheManager.get(dataUrl, "UserData");
                if(userprofile != null && arraylist != null && arraylist.size() > 0)
                {
                    ArrayList arraylist1 = userprofile.getPhotos();
                    arraylist1.addAll(arraylist);
                    userprofile.setPhotos(arraylist1);
                    CacheManager.put(dataUrl, userprofile, "UserData", 86400);
                }
            }
        }
        catch(Exception exception) {
            // Any failure, including a null result from the cache, turns into null, which
            // showMorePhotos treats as end of data.
            arraylist = null;
        }
        return arraylist;
    }

    protected void showMorePhotos(ArrayList arraylist)
    {
        if(owner.photoList != null && owner.photoList.getFooterViewsCount() > 0)
            owner.photoList.removeFooterView(owner.footerView);
        if(arraylist != null)
            AppUtils.log("RList size: ", (new StringBuilder()).append("").append(arraylist.size()).toString());
        if(arraylist != null && arraylist.size() > 0) {
            // A page shorter than pageSize means the last page has been reached; for example 7
            // photos when 10 were requested.
            if(arraylist.size() < owner.pageSize)
                owner.endReached = true;
            for(int i = 0; i < arraylist.size(); i++)
            {
                owner.userData.addPhoto((Photo2)arraylist.get(i));
            }

            owner.adapter.setItems(owner.userData.getPhotos());
            if(owner.adapter != null)
            {
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            // An empty or failed page also ends paging, so a single error stops further loading.
            owner.endReached = true;
        }
        // Reaching photosCount also ends paging, even if the last page was full.
        if(owner.userData.getPhotos().size() == owner.userData.getPhotosCount())
            owner.endReached = true;
        // The flag is cleared last so the next scroll can start another load.
        owner.loading = false;
    }
}
