/*
 * An abstract background task that loads the newsfeed through the cache and puts the user's
 * pending uploads in front of it. doInBackground notes whether the URL was cached, reads the page,
 * deserializes each stored upload into a feed entry and prepends those entries. onPostExecute
 * passes the flag, the merged list and the page through onResult to onFeedLoaded. The upload step
 * has its own try, so a bad stored upload does not discard the fetched feed.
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
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/*
 * Async task to load feed
 * includes recover user activities
 */
public abstract class LoadFeedWithActivitiesTask extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private ZomatoApp zomatoApp;
    private SharedPreferences prefs;
    protected boolean fromCache;
    private ArrayList<NewsfeedEntry> feedItems;
    private NewsfeedPage feedData;

    public LoadFeedWithActivitiesTask(Context context){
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

            String url=AppUtils.BASE_URL+"newsfeed.json?user_id="+prefs.getInt("uid", 0)+AppUtils.getUrlParams(context.getApplicationContext())+"&city_id="+zomatoApp.cityId;
            // Read before get, so the flag describes the cache as this load found it.
            fromCache = CacheManager.isCached(url);
            feedData = (NewsfeedPage) CacheManager.get(url, "feed", 86400);

            if(feedData!=null)
                feedItems = feedData.getNewsfeedEntries();

            try{
                // show uploading activities
                if(prefs!=null) {
                    ArrayList<UserActivity> uploads = UploadStore.getUploads(prefs.getInt("uid", 0));

                    ArrayList<NewsfeedEntry> userActivities = new ArrayList<NewsfeedEntry>();
                    NewsfeedEntry uploading;
                    for (UserActivity ua : uploads) {
                        uploading = (NewsfeedEntry) CacheManager.deserialize(ua.bundle, "user_activity");
                        // Inserting at index 0 reverses the stored order: uploads A, B, C end up
                        // as C, B, A at the head of the feed.
                        userActivities.add(0, uploading);
                    }

                    int nactivities = userActivities.size();
                    if(feedItems != null) {
                        // Uploads come first and fetched entries follow. With no fetched page the
                        // list holds only the uploads, so pending uploads alone still count as
                        // success.
                        userActivities.addAll(feedItems);
                        feedItems = userActivities;
                    }else{
                        feedItems = userActivities;
                    }
                }
            }catch (Exception e){
                // A failure here leaves feedItems as fetched and drops only the upload entries.
                e.printStackTrace();
            }

            if(feedItems != null && feedItems.size() > 0){
                return true;
            }else{
                return false;
            }

        }catch(Exception e){
            e.printStackTrace();
            // Outer failures are reported to Crashlytics before the task returns false.
            Crashlytics.logException(e);;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result){
        onResult(result);
    }

    protected void onResult(Boolean result) {
        onFeedLoaded(result, feedItems, feedData);
    }

    protected abstract void onLoadStart();
    protected abstract void onFeedLoaded(boolean isSuccessful, ArrayList<NewsfeedEntry> feedItems,
        NewsfeedPage feedData);
}
