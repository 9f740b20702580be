/*
 * An abstract background task that fetches the first page of the full newsfeed for the stored user
 * and the current city. onPreExecute calls onLoadStart on the UI thread. doInBackground builds the
 * request and stores the page and its entries in protected fields. onPostExecute hands the success
 * flag through onResult to onFeedLoaded, where subclasses read feedData and feedItems.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.prefs.AppPreferences;

import java.util.ArrayList;

public abstract class LoadAllFeedTask extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private ZomatoApp zomatoApp;
    private SharedPreferences prefs;
    protected NewsfeedPage feedData;
    protected ArrayList<NewsfeedEntry> feedItems;

    public LoadAllFeedTask(Context context){
        this.context = context;
        zomatoApp = ZomatoApp.getInstance();
        prefs = AppPreferences.getPrefs();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onLoadStart();
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        try{

            // The query starts from the top of the feed with "after=0" and asks for every type.
            // The user id falls back to 0 when no "uid" preference is stored.
            String url=AppUtils.BASE_URL+"newsfeed.json?user_id="+prefs.getInt("uid", 0)+ AppUtils.getUrlParams(context.getApplicationContext())+"&after=0&type=all&city_id="+zomatoApp.cityId;
            feedData = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
            if(feedData!=null)
                feedItems = feedData.getNewsfeedEntries();
            // Success needs at least one entry; a null page, a null list and an empty list all
            // yield false.
            if(feedItems!=null && !feedItems.isEmpty()){
                AppUtils.log("feed newfeed FEED_ALL size", feedItems.size() + ".");
                return true;
            }else {
                return false;
            }

        }catch(Exception e){
            // Any exception in building or fetching ends as false instead of propagating from the
            // background thread.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result){
        onResult(result);
    }

    protected void onResult(Boolean result) {
        onFeedLoaded(result);
    }

    protected abstract void onLoadStart();
    protected abstract void onFeedLoaded(boolean isSuccessful);

}
