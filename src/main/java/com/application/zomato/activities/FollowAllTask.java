/*
 * Background task that asks the server to follow every friend from one social network, then
 * updates the friends screen. A progress dialog is shown first, the network name is posted to the
 * follow endpoint in the background, and back on the UI thread the dialog is dismissed. On success
 * every listed profile is marked followed, the follow-all button is hidden and the count label
 * shows a confirmation. The network string set at construction drives both the request and the
 * label text.
 */
package com.application.zomato.activities;

import java.util.Arrays;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserProfile;

import okhttp3.FormBody;

class FollowAllTask extends AsyncTask{

    final ViewPlatformFriends friends;
    ProgressDialog progressDialog;

    /**
     * The shown callers pass "facebook" or "google_plus"; any other value still posts but leaves
     * the count label unchanged.
     */
    String network;

    public FollowAllTask(ViewPlatformFriends friends,String network){
        this.friends=friends;
        this.network=network;
    }


    @Override
    protected Object[] doInBackground(Object... params) {
        // The converted arguments are ignored by sendFollowRequest.
        return sendFollowRequest(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        handleFollowResult((Object[]) o);

    }

    protected Object[] sendFollowRequest(String... params) {

        // Returned as is if the request throws: a failed status, the could-not-connect message and
        // an empty profile.
        Object[] res = new Object[]{"failed",friends.context.getResources().getString(R.string.could_not_connect),new UserProfile()};
        try {
            String url = AppUtils.BASE_URL + "follow.json?" + AppUtils.getUrlParams(friends.getApplicationContext());
            FormBody.Builder post = new FormBody.Builder();

                post.add("network",network);

            // The first element of the reply is the status, and only "success" counts as success.
            res = ApiHelper.performActionRequest(url, post.build(), "follow user", friends.context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    protected void handleFollowResult(Object[] result) {
        // Done first so the dialog closes whatever the outcome, even for a null result.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(result!=null) {
            try {
                boolean success = result != null && result.length > 0 && result[0].equals("success");

                if (!success) {
                    Toast.makeText(friends.context, R.string.server_error, Toast.LENGTH_LONG).show();
                } else {
                    // Changes the local list only; the adapter refresh below redraws the rows.
                    for(UserProfile profile : friends.friends){
                        profile.setFollowedByBrowser(true);
                    }

                    friends.friendsAdapter.notifyDataSetChanged();
                    friends.friendsView.findViewById(R.id.platform_friends_follow).setVisibility(View.GONE);

                    if(network.equals("facebook")){
                        ((TextView)friends.friendsView.findViewById(R.id.platform_friends_count)).setText(friends.getResources().getString(R.string.following_all_success, friends.getResources().getString(R.string.facebook)));
                    }
                    else if(network.equals("google_plus")){
                        ((TextView)friends.friendsView.findViewById(R.id.platform_friends_count)).setText(friends.getResources().getString(R.string.following_all_success, "G+"));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("FollowAll", "Pre");
        progressDialog = new ProgressDialog(friends.context);
        progressDialog.setMessage(friends.getResources().getString(R.string.following_loading));
        progressDialog.show();
        super.onPreExecute();
    }
}
