/*
 * An abstract background task that loads one more page of the newsfeed. execute must receive two
 * strings: a URL fragment appended after the common parameters, and a load type. doInBackground
 * fetches only for the types "loadmore_newer" and "loadmore_older" and keeps the page and entries
 * in protected fields. onPostExecute passes the success flag through onResult to the subclass's
 * onFeedLoaded.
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

public abstract class LoadFeedTask extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private ZomatoApp zomatoApp;
    private SharedPreferences prefs;
    protected NewsfeedPage feedData = new NewsfeedPage();
    /**
     * Starts as an empty list, so a fetch that returns null leaves it empty rather than null and
     * yields false.
     */
    protected ArrayList<NewsfeedEntry> feedItems = new ArrayList<NewsfeedEntry>();
    protected String feedType;

    public LoadFeedTask(Context context, String[] lid){
        this.context = context;
        zomatoApp = ZomatoApp.getInstance();
        prefs = AppPreferences.getPrefs();
        // lid must hold the after fragment at index 0 and the load type at index 1.
    }

    private String getFeedFilter() {
        // The filter is fixed, so every request asks for type "all".
        return "all";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onLoadStart();
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        try{

            // arg0[0] is joined to the URL with no separator, so it must carry its own parameter
            // prefix. Fewer than two arguments throw here, and the task then reports false.
            String afterId=arg0[0];
            feedType = arg0[1];
            String url=AppUtils.BASE_URL+"newsfeed.json?user_id="+prefs.getInt("uid", 0)+AppUtils.getUrlParams(context.getApplicationContext())+afterId+ "&type="+getFeedFilter()+"&city_id="+zomatoApp.cityId;

            // Both types run the same fetch. Any other type skips it, which leaves feedData as the
            // page created at construction.
            if(feedType.equals("loadmore_newer")){
                feedData = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
            }else if(feedType.equals("loadmore_older")){
                feedData = (NewsfeedPage) CacheManager.fetchFresh(url, "feed", 86400);
            }

            if(feedData!=null)
                feedItems = feedData.getNewsfeedEntries();

            if(feedItems==null || feedItems.isEmpty()) return false;
            else{
                AppUtils.log("feed loadmore feed size", feedItems.size() + ".");
                return true;
            }

        }catch(Exception e){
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
