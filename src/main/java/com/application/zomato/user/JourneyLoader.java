/*
 * Loads the next page of a user's journey feed in the background and appends it to the fragment's
 * list. onPreExecute takes the end-of-journey footer off the list. doInBackground reads the page
 * through CacheManager and, on the logged-in user's own profile, merges it into the cached info
 * record. onPostExecute then updates paging state and the adapter on the UI thread. The fragment's
 * user, adapter, footer and dataLoaded flag are shared state this task writes.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.UserProfile;

import java.util.ArrayList;

class JourneyLoader extends AsyncTask<String, Void, Boolean> {
    /**
     * Empty defaults, so that if doInBackground throws before assigning them, onPostExecute still
     * reads valid objects.
     */
    NewsfeedPage mNextPage = new NewsfeedPage();
    ArrayList<NewsfeedEntry> mActivities = new ArrayList<>();
    ListView listView;
    final UserPageFragment fragment;

    public JourneyLoader(UserPageFragment fragment, ListView listView) {
        this.listView = null;
        this.fragment = fragment;
        this.listView = listView;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Removing the footer lets it be re-added below the new rows once the server reports no
        // more pages.
        if (this.listView != null && this.listView.getFooterViewsCount() > 0 && this.fragment.journeyFooter != null) {
            this.listView.removeFooterView(this.fragment.journeyFooter);
        }

    }

    protected Boolean doInBackground(String... ipurl) {
        try {
            String score = ipurl[0];
            // ipurl[0] is the score cursor sent with before=1; a null response makes the next line
            // throw, which the catch turns into false.
            UserProfile user = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + this.fragment.user.getId() + "?browser_id=" + this.fragment.loggedInUserId + "&type=journey&before=1&score=" + score + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext()), "activities", 86400);
            this.mNextPage = user.getActivities();
            if (this.mNextPage != null) {
                this.mActivities = this.mNextPage.getNewsfeedEntries();
            }

            // An empty page counts as failure: onPostExecute then appends nothing but still
            // updates paging and drops the placeholder.
            if (this.mActivities == null || this.mActivities.isEmpty()) {
                return Boolean.valueOf(false);
            }

            AppUtils.log("userpage : mActivity load more size", this.mActivities.size() + ".");
            // The cached info record is extended only on the logged-in user's own profile, taking
            // these entries and the new more and minScore values, and is then written back under
            // the same key.
            if (this.mActivities != null && this.mActivities.size() > 0 && this.fragment.user.getId() == this.fragment.loggedInUserId) {
                UserProfile userData = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/" + this.fragment.loggedInUserId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext()), "UserData");
                if (userData != null) {
                    userData.getActivities().setMore(this.mNextPage.getMore());
                    userData.getActivities().setMinScore(this.mNextPage.getMinScore());

                    for (int i = 0; i < this.mActivities.size(); ++i) {
                        userData.addActivity(this.mActivities.get(i));
                    }

                    CacheManager.put(AppUtils.BASE_URL + "userdetails.json/" + this.fragment.loggedInUserId + "?browser_id=" + this.fragment.loggedInUserId + "&type=info&&" + AppUtils.getUrlParams(this.fragment.activity.getApplicationContext()), userData, "UserData", 86400);
                }

                return Boolean.valueOf(true);
            } else {
                return Boolean.valueOf(true);
            }
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
    }

    protected void onPostExecute(Boolean result) {
        if (this.fragment.isAdded()) {
            if (this.fragment.activityAdapter != null && this.fragment.activityAdapter.feedItems != null) {
                // Copies more, minScore and removeOld onto the fragment's user, then appends the
                // entries to both the model list and the adapter's list.
                if (result.booleanValue() && this.mActivities != null) {
                    this.fragment.user.getActivities().setMore(this.mNextPage.getMore());
                    this.fragment.user.getActivities().setMinScore(this.mNextPage.getMinScore());
                    this.fragment.user.getActivities().setRemoveOld(this.mNextPage.getRemoveOld());
                    if (this.fragment.user.getActivities().getNewsfeedEntries() != null && this.mActivities != null) {
                        ArrayList<NewsfeedEntry> temp = this.fragment.user.getActivities().getNewsfeedEntries();
                        temp.addAll(this.mActivities);
                        this.fragment.user.getActivities().setNewsfeed(temp);
                    }

                    this.fragment.activityAdapter.feedItems.addAll(this.mActivities);
                }

                // Runs whatever the result, so even a failed load records the page's more flag.
                this.fragment.user.getActivities().setMore(this.mNextPage.getMore());
                // more == 0 marks the journey's end. With displayWidth 1080 the footer gets left
                // padding 27 + 13 = 40 and 54 on the other sides, and the icon becomes 90 by 90.
                if (this.mNextPage.getMore() == 0 && this.listView.getFooterViewsCount() == 0) {
                    this.fragment.journeyFooter.setPadding(this.fragment.displayWidth / 40 + this.fragment.displayWidth / 80, this.fragment.displayWidth / 20, this.fragment.displayWidth / 20, this.fragment.displayWidth / 20);
                    this.fragment.journeyFooter.findViewById(R.id.journey_footer_heading).setPadding(this.fragment.displayWidth / 40, 0, 0, 0);
                    ((TextView) this.fragment.journeyFooter.findViewById(R.id.journey_footer_heading)).setText(this.fragment.activity.getResources().getString(R.string.journey_start));
                    this.fragment.journeyFooter.findViewById(R.id.journey_footer_text).setPadding(this.fragment.displayWidth / 40, 0, 0, 0);
                    if (this.fragment.user.getJoiningDateText() != null && this.fragment.user.getJoiningDateText().trim().length() > 0) {
                        ((TextView) this.fragment.journeyFooter.findViewById(R.id.journey_footer_text)).setText(this.fragment.user.getJoiningDateText());
                    }

                    this.fragment.journeyFooter.findViewById(R.id.journey_footer_icon).getLayoutParams().width = this.fragment.displayWidth / 12;
                    this.fragment.journeyFooter.findViewById(R.id.journey_footer_icon).getLayoutParams().height = this.fragment.displayWidth / 12;
                    this.listView.addFooterView(this.fragment.journeyFooter);
                }

                // The placeholder entry is removed whether or not the load succeeded, and then the
                // adapter redraws.
                this.fragment.activityAdapter.feedItems.remove(this.fragment.placeholderActivity);
                this.fragment.activityAdapter.notifyDataSetChanged();
            }

            // Reset on every completion while the fragment is attached, whatever the result.
            this.fragment.dataLoaded = false;
        }
    }
}
