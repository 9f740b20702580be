/*
 * Shows review drafts in a list and keeps that list in step with upload events. onCreate sets up
 * the list, registers the activity with UploadManager2 and, when a network is available, starts a
 * background loader; the loader, no-content view and list container take turns being visible. When
 * another screen returns a result, onActivityResult packs its extras into an ItemDetails inside a
 * NewsfeedEntry, stores that entry under an upload id through UploadStore, then starts the upload.
 * The two upload callbacks then add, replace, relink or remove drafts matched by restaurant id,
 * changing the one drafts list the adapter also holds.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.tracking.Analytics;
import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;
import com.application.zomato.utils.EmptyStateImages;
import com.zomato.listeners.IndexValueListener;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MyDrafts extends ZBaseAppCompactActivity implements UploadCallback2 {
    LayoutInflater inflater;
    ListView draftsList;
    /**
     * One list shared with the adapter: handlers change it in place, then write it back to
     * adapter.drafts and notify.
     */
    ArrayList<ReviewDraft> drafts;
    private DraftsAdapter adapter;
    private int screenWidth;

    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_drafts_layout);
        // The "uid" read from these prefs (0 when absent) chooses which stored uploads are built
        // and searched.
        prefs = AppPreferences.getPrefs();

        // The list exists before the listener is registered, so an early callback appends to an
        // empty list rather than finding null.
        drafts = new ArrayList<>();
        setupListView();
        // From here on, the upload callbacks below can fire at any time; onDestroy removes the
        // listener so events stop once the activity is gone.
        UploadManager2.addListener(this);
        setUpActionBarWithTitle(R.string.drafts_small);
        fetchDrafts();
    }

    /**
     * Hides the list container in both branches, so an older list is never shown while loading or
     * offline.
     */
    final void fetchDrafts() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // THREAD_POOL_EXECUTOR lets the load run in parallel instead of queueing behind other
            // AsyncTasks on the default serial executor.
            new DraftsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            findViewById(R.id.my_drafts_loader).setVisibility(View.VISIBLE);
        } else {
            showNoContentView();
        }
        findViewById(R.id.my_drafts_list_contianer).setVisibility(View.GONE);
    }

    /**
     * Used only when offline; its refresh click is handled by DraftsNewReviewListener.
     */
    private void showNoContentView() {

        NoContentView noContentView = (NoContentView) findViewById(R.id.drafts_no_content_view);
        noContentView.setNoContentViewType(0);
        noContentView.setOnRefreshClickListener(new DraftsNewReviewListener(this));
        noContentView.setVisibility(View.VISIBLE);
    }

    final void showEmptyView()
    {
        NoContentView noContentView = (NoContentView) findViewById(R.id.drafts_no_content_view);
        noContentView.setNoContentViewType(2);
        noContentView.setImageDrawable(EmptyStateImages.noReviewsImage);
        noContentView.setMessage(getResources().getString(R.string.drafts_empty));
        noContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is only changed when the view is not already GONE.
     */
    private void hideNoContentView() {
        if (findViewById(R.id.drafts_no_content_view).getVisibility() != View.GONE) {
            findViewById(R.id.drafts_no_content_view).setVisibility(View.GONE);
        }
    }

    private void setupListView() {
        Display display = getWindowManager().getDefaultDisplay();

        // getWidth gives pixels; integer division makes the divider width/90, e.g. 1080 px gives a
        // 12 px divider.
        screenWidth = display.getWidth();

        inflater = LayoutInflater.from(getApplicationContext());
        draftsList = (ListView) findViewById(R.id.my_drafts_list);
        draftsList.setDivider(getResources().getDrawable(R.color.color_background));
        draftsList.setDividerHeight(screenWidth / 90);
    }

    @Override
    protected void onDestroy() {
        UploadManager2.removeListener(this);
        super.onDestroy();
    }

    /**
     * Builds a new adapter over the same drafts list each time, so later changes by the callbacks
     * show after notifyDataSetChanged.
     */
    final void showDraftList()
    {
        findViewById(R.id.my_drafts_list_contianer).setVisibility(View.VISIBLE);
        hideNoContentView();
        findViewById(R.id.my_drafts_loader).setVisibility(View.GONE);

        adapter = new DraftsAdapter(this, getApplicationContext(), R.layout.my_drafts_snippet, drafts);
        draftsList.setAdapter(adapter);
    }

    /**
     * Page name "draft_page" and tap type "button_tap" are fixed; only the tap name and entity id
     * vary.
     */
    void trackTap(String tapName, String entityId) {
        JumboAnalytics.trackTap(this, tapName, "draft_page", entityId, "", "button_tap");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean response;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                response = true;
                break;

            default:

                response = super.onOptionsItemSelected(item);
                break;
        }

        return response;
    }

    /**
     * Each call returns a new DraftTaggingListener bound to this activity.
     */
    final IndexValueListener createCallback() {
        return new DraftTaggingListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result skips everything, including the super call.
        if (resultCode != RESULT_CANCELED) {

            Bundle b = data.getExtras();

            // The request code is read from the extras, not from the requestCode parameter; only
            // 2333 and 101 start an upload.
            if (b.getInt("request_code") == 2333 || b.getInt("request_code") == 101) {
                // Any exception while building the entry is printed and swallowed, so no upload is
                // stored or started for that result.
                try {

                    ItemDetails itemDetails = new ItemDetails();
                    // Request code 2333 gives collectionCount 100 and 101 gives 101;
                    // resolveDraftId matches stored entries on exactly these two values.
                    itemDetails.collectionCount = b.getInt("request_code") == 2333 ? 100 : 101;
                    itemDetails.city = b.getString("review");
                    itemDetails.rating = b.getDouble("rating");
                    itemDetails.votes = b.getInt("selected_photos_count");
                    // Optional keys are only logged when missing, leaving those fields at their
                    // defaults.
                    if (b.containsKey("review_uuid")) {
                        itemDetails.country = b.getString("review_uuid");
                    } else {
                        AppUtils.log("Review UUID", "Not in bundle MyDrafts");
                    }

                    if (b.containsKey("with_user_review")) {
                        itemDetails.locality = b.getString("with_user_review");
                    } else {
                        AppUtils.log("MyDrafts", "bundle with no key");
                    }
                    if (b.containsKey("review_tag_map"))
                        itemDetails.labels = (HashMap) b.get("review_tag_map");
                    if (b.containsKey("with_user_map"))
                        itemDetails.thumbnails = (HashMap) b.get("with_user_map");
                    else {
                        AppUtils.log("MyDrafts", "bundle with no with map key");
                    }

                    if (b.containsKey("instagramPhotos")) {
                        itemDetails.profileUrl = b.getString("instagramPhotos");
                    }

                    itemDetails.devices = (ArrayList) b.getSerializable("selected_photos");
                    itemDetails.items = (ArrayList) b.getSerializable("removed_photos");
                    itemDetails.priceRange = b.getInt("revId");
                    itemDetails.summary = b.getString("res_name");
                    itemDetails.restaurant = (RestaurantDetails) b.getSerializable("restaurant");
                    itemDetails.followerCount = b.getInt("res_id");
                    // Timestamps here are in seconds.
                    itemDetails.timestamp = System.currentTimeMillis() / 1000;
                    // The share counts fall back to 0 when the extras lack them.
                    itemDetails.reviewCount = b.getInt("fb_share", 0);
                    itemDetails.photoCount = b.getInt("twitter_share", 0);
                    AppUtils.log("tagshare", itemDetails.reviewCount + " " + itemDetails.photoCount);

                    NewsfeedEntry newsfeedEntry = new NewsfeedEntry();
                    // The score -2 marks this locally built entry as a review upload placeholder, apart from
                    // server-assigned ones.
                    newsfeedEntry.setScore(-2L);
                    newsfeedEntry.setTimestamp(System.currentTimeMillis()/1000);

                    // The bundle field of this activity is overwritten below, once the upload id
                    // is known.
                    UserActivity userActivity = new UserActivity(0, prefs.getInt("uid",0), System.currentTimeMillis() / 1000, 1, new byte[2]);

                    // Reuse the id of a pending draft for the same restaurant, if any
                    int uploadId = itemDetails.followingCount = resolveDraftId(userActivity, itemDetails.followerCount);
                    // The resolved id also lands in followingCount, so the stored entry carries
                    // its own id; resolveDraftId returns that id on a later match.
                    newsfeedEntry.userCard = itemDetails;

                    newsfeedEntry.setGroupId(Integer.toString(itemDetails.followingCount));
                    // Serialization must come after userCard and the group id are set, or the
                    // stored bytes would lack them.
                    userActivity.bundle = CacheManager.serialize(newsfeedEntry);

                    // Writes the entry under the reused or newly inserted id, so a second submit
                    // for one restaurant overwrites its pending entry instead of adding one.
                    UploadStore.updateBundle(uploadId, userActivity);

                    UploadManager2.startReviewUpload(itemDetails, this);
                    Analytics.trackReviewSubmitClicked(this);
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Deserializes each stored upload for the uid and returns the followingCount of the first
     * whose followerCount equals restId and whose collectionCount is 100 or 101. For example,
     * restId 42 with a stored entry (followerCount 42, collectionCount 100, followingCount 7)
     * returns 7 and inserts nothing. With no match, or if any step throws, currentActivity is
     * inserted and the new id returned.
     */
    public int resolveDraftId(UserActivity currentActivity, int restId) {
        try {
            Collection<UserActivity> preActivities = UploadStore.getUploads(prefs.getInt("uid", 0));
            ItemDetails itemDetails;
            NewsfeedEntry newsfeedEntry;
            for (UserActivity userActivity : preActivities) {
                newsfeedEntry = (NewsfeedEntry) CacheManager.deserialize(userActivity.bundle, "user_activity");
                itemDetails = newsfeedEntry.userCard;
                if (itemDetails.followerCount == restId && (itemDetails.collectionCount == 100 || itemDetails.collectionCount == 101)) {
                    return itemDetails.followingCount;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return UploadStore.insert(currentActivity);
    }

    //Upload done with process callback
    @Override
    public void onUploadFinished(int objectType, int uploadId, int restaurantId, Object object, int error_code, boolean success, String failure_message) {
        // Any exception in the handler is sent to Crashlytics and swallowed.
        try{
            if (objectType == 1520) {

                // A finished draft is appended only when no listed draft has the same restaurant
                // id, so repeated events add no duplicate.
                if (success && (object != null) && (object instanceof ReviewDraft)) {
                    ReviewDraft draftReview = (ReviewDraft) object;
                    if (drafts == null) {
                        drafts = new ArrayList<>();
                    }

                    int i = 0;

                    while ((i < drafts.size()) && (drafts.get(i).getRestaurantId() != restaurantId)) i++;

                    //a newly added draft review
                    if (i == drafts.size()) {
                        drafts.add(draftReview);

                        // If the list was never shown, an adapter is built here over the same
                        // list; otherwise the current one is refreshed.
                        if (adapter == null) {
                            adapter = new DraftsAdapter(this, this, R.layout.my_drafts_snippet, drafts);
                        } else {
                            adapter.drafts = drafts;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (objectType == 1521) {
                // This branch does not check success: any ReviewDraft replaces the listed draft
                // for that restaurant as a whole.
                if (object != null && (object instanceof ReviewDraft)) {

                    if ((drafts != null) && (drafts.size() != 0) && (adapter != null)) {
                        ReviewDraft draftReview = (ReviewDraft) object;
                        int i = 0;
                        while ((i < drafts.size()) && (drafts.get(i).getRestaurantId() != restaurantId)) i++;

                        if (i != drafts.size()) {
                            //updating the data in the list
                            drafts.set(i, draftReview);
                            adapter.drafts = drafts;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            } else if (objectType == 1522) {
                // Only the links of the listed draft are updated; its other fields keep their
                // values.
                if (success && (object != null) && (object instanceof ReviewDraft)) {
                    if ((drafts != null) && (drafts.size() != 0) && (adapter != null)) {
                        ReviewDraft draftReview = (ReviewDraft) object;
                        int i = 0;
                        while ((i < drafts.size()) && (drafts.get(i).getRestaurantId() != restaurantId)) i++;

                        if (i != drafts.size()) {
                            //updating the data in the list
                            drafts.get(i).setLinks(draftReview.getLinks());
                            adapter.drafts = drafts;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (objectType == 1523) {
                // Removes the listed draft for the restaurant; when that empties the list, the
                // list and loader are hidden and the empty view shown.
                if (success && (drafts != null) && (drafts.size() != 0) && (adapter != null)) {
                    int i = 0;

                    while ((i < drafts.size()) && (drafts.get(i).getRestaurantId() != restaurantId)) i++;

                    if (i != drafts.size()) {
                        drafts.remove(i);

                        if (drafts.size() == 0) {
                            findViewById(R.id.my_drafts_list_contianer).setVisibility(View.GONE);
                            findViewById(R.id.my_drafts_loader).setVisibility(View.GONE);
                            showEmptyView();
                        } else {
                            adapter.drafts = drafts;
                            adapter.notifyDataSetChanged();
                            hideNoContentView();
                        }
                    }
                }
            } else if (objectType == 100
                    || objectType == 101
                    || objectType == 102) {
                // When an upload of type 100, 101 or 102 fails, the draft kept in UserStoreHolder
                // for that id goes back at the top of the list, but only if its own restaurant id
                // is positive.
                if (!success && drafts != null && adapter != null && restaurantId > 0 && UserStoreHolder.getUser(restaurantId) != null) {
                    ReviewDraft draftReview = UserStoreHolder.getUser(restaurantId);
                    if(draftReview.getRestaurantId() > 0) {
                        drafts.add(0, draftReview);
                        findViewById(R.id.my_drafts_list_contianer).setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onUploadStatus(int objectType, int id, String message, Object data) {
        try {
            // Removes at most one draft: the first whose restaurant id equals item.followerCount,
            // the res_id stored in onActivityResult. The break stops the loop right after remove,
            // so no shifted index is checked.
            if (objectType == 100 && (data != null) && (data instanceof ItemDetails) && (drafts != null) && (drafts.size() > 0) && (adapter != null)) {
                //deleting the draft from list

                ItemDetails item = (ItemDetails) data;
                int i;
                for (i = 0; i < drafts.size(); i++) {
                    if ((int) drafts.get(i).getRestaurantId() == item.followerCount) {
                        drafts.remove(i);
                        if (drafts.size() == 0) {
                            findViewById(R.id.my_drafts_list_contianer).setVisibility(View.GONE);
                            findViewById(R.id.my_drafts_loader).setVisibility(View.GONE);
                            // Same empty handling as event 1523: hide list and loader, then show
                            // the empty view.
                            showEmptyView();
                        } else {
                            adapter.notifyDataSetChanged();
                            hideNoContentView();
                        }
                        break;
                    }
                }
            }
        }catch (Exception e)
        {
            Crashlytics.logException(e);

        }
    }
}
