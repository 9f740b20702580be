/*
 * An abstract background task that fetches suggested users for the current city. onLoadStart runs
 * before the fetch, and the result is kept in the protected suggestedUsers field.
 * onSuggestedUsersLoaded receives whether at least one user came back. isRefresh is only stored
 * for subclasses to read.
 */
package com.application.zomato.main.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.UserProfile;

import java.util.ArrayList;

public abstract class LoadSuggestedUsersTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private ZomatoApp zomatoApp;
    protected ArrayList<UserProfile> suggestedUsers;
    protected boolean isRefresh;

    public LoadSuggestedUsersTask(Context context, boolean isRefresh){
        this.context = context;
        zomatoApp = ZomatoApp.getInstance();
        this.isRefresh = isRefresh;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onLoadStart();
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        try{

            String url= AppUtils.BASE_URL+"suggestedusers.json?city_id="+zomatoApp.cityId+AppUtils.getUrlParams(context.getApplicationContext());
            // A null or empty list counts as failure. Any exception, including a failed cast, is
            // swallowed and reported as false without a stack trace.
            suggestedUsers = (ArrayList<UserProfile>)CacheManager.fetchFresh(url, "SUGGESTEDUSERS", 86400);
            if(suggestedUsers!=null && !suggestedUsers.isEmpty()) return true;
            else return false;

        }catch(Exception e){
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result){
        onResult(result);
    }

    protected void onResult(Boolean result) {
        onSuggestedUsersLoaded(result);
    }

    protected abstract void onLoadStart();
    protected abstract void onSuggestedUsersLoaded(boolean isSuccessful);
}
