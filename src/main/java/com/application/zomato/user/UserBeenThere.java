/*
 * Shows the list of restaurants a user has been to, for the profile whose id comes in the
 * "user_id" intent extra. A background AsyncTask is started for the load while a loader view is
 * shown, and showBookmarkList later swaps the loader for the list, adding a loading/retry footer
 * while bookmarkCount says more entries exist than are held. The activity registers with
 * UploadManager2 on create and unregisters on destroy. Successful upload results of type 700 and
 * 701 add or remove an entry, but only when the profile belongs to the logged-in user.
 */
package com.application.zomato.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.CallHelper;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zomato.model2.Restaurant2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

public class UserBeenThere extends ZBaseAppCompactActivity implements UploadCallback2 {
    BeenThereAdapter adapter;
    ListView listView;
    LayoutInflater inflater;
    /**
     * Entries behind the list; the adapter is built over this list, and upload callbacks add to or
     * remove from it directly.
     */
    ArrayList<Restaurant2> bookmarks;
    private ZomatoApp app;
    /**
     * Set true in onStop and false again in onResume, so it is true only while the activity is not
     * in the foreground.
     */
    private boolean stopped = false;
    private SharedPreferences prefs;
    int screenWidth;
    LinearLayout footerLayout;
    boolean isLoading = false;
    /**
     * Compared with loggedInUserId to choose the analytics sub-page and to decide whether upload
     * events apply. If no "user_id" extra arrives it stays 0, and it then equals a loggedInUserId
     * that also defaulted to 0.
     */
    int profileUserId;
    int loggedInUserId;
    /**
     * Total number of entries, as opposed to how many are loaded; showBookmarkList adds the footer
     * only while this exceeds bookmarks.size().
     */
    int bookmarkCount;
    private CallHelper eventTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bookmarks);
        // Clears the window background so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        prefs = AppPreferences.getPrefs();
        // A missing "uid" preference yields 0.
        loggedInUserId = prefs.getInt("uid", 0);
        app = (ZomatoApp) getApplication();
        initViews();
        setupActionBar();
        bookmarks = new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        // With no extras or no "user_id" key, no load starts and the list keeps its layout
        // visibility.
        if (extras != null) {
            if (extras.containsKey("user_id")) {
                profileUserId = extras.getInt("user_id");
                // The list is hidden and the loader shown until the loaded entries are displayed.
                new BeenThereLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                findViewById(R.id.user_bookmarks_list).setVisibility(View.GONE);
                findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
            }
        }
        // The header is hidden whether or not a load started.
        findViewById(R.id.bookmark_header_layout).setVisibility(View.GONE);
        // Paired with removeListener in onDestroy; without that the manager would keep calling a
        // destroyed activity.
        UploadManager2.addListener(this);
    }

    public void actionBarSelected(View v) {
    }

    private void initViews() {
        Display display = getWindowManager().getDefaultDisplay();
        // Width in pixels, used to size views proportionally; for a 1080 px screen the error view
        // becomes 154 by 154 (1080 / 7 with integer division) with a top margin of 54 (1080 / 20).
        screenWidth = display.getWidth();
        inflater = LayoutInflater.from(getApplicationContext());
        listView = (ListView) findViewById(R.id.user_bookmarks_list);
        View errorView = findViewById(R.id.user_bookmarks_no_data_retry_container);
        errorView.getLayoutParams().height = screenWidth / 7;
        errorView.getLayoutParams().width = screenWidth / 7;
        // The cast requires the error view's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) errorView.getLayoutParams();
        param.setMargins(0, screenWidth / 20, 0, 0);
    }

    /**
     * Starts a fresh load and resets the screen to the loading state, hiding the empty view left
     * by a previous result.
     */
    public void retry(View v) {
        new BeenThereLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        findViewById(R.id.user_bookmarks_list).setVisibility(View.GONE);
        findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
        findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
    }

    final boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network exists, so both checks are needed
        // before reporting true.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps upload callbacks from reaching the activity while it is
        // torn down.
        UploadManager2.removeListener(this);
        super.onDestroy();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            // A failure here is reported to Crashlytics rather than aborting the rest of the
            // action bar setup.
            try {
                actionBar.setDisplayShowTitleEnabled(false);
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            View view = getLayoutInflater().inflate(R.layout.custom_action_bar, null);
            actionBar.setCustomView(view);

            // The title view lives in the custom view set just above, so this lookup only succeeds
            // after setCustomView.
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText(getString(R.string.been_there_camelcase));

        }
    }

    /**
     * Puts the screen into the list state and builds a new adapter over bookmarks each time it is
     * called. Example: 10 loaded of a bookmarkCount of 25 gets a footer; 10 of 10 gets none, and
     * an existing footer prevents a second one.
     */
    final void showBookmarkList() {
        listView.setVisibility(View.VISIBLE);
        findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.VISIBLE);
        findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
        findViewById(R.id.user_bookmarks_no_data_retry_container).setVisibility(View.GONE);
        findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);
        adapter = new BeenThereAdapter(this, getApplicationContext(), R.layout.restaurant_snippet, bookmarks);
        // Footer with a progress bar and a retry text, shown while more entries remain to be loaded
        if (bookmarks != null && bookmarks.size() > 0 && bookmarkCount > bookmarks.size() && listView.getFooterViewsCount() == 0) {
            footerLayout = new LinearLayout(getApplicationContext());
            footerLayout.setBackgroundResource(R.color.color_white);
            footerLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth / 5));
            footerLayout.setGravity(Gravity.CENTER);
            footerLayout.setOrientation(LinearLayout.HORIZONTAL);

            ProgressBar progressBar = new ProgressBar(
                    getApplicationContext(), null,
                    android.R.attr.progressBarStyleSmallInverse);
            footerLayout.addView(progressBar);
            // Tags let other code find the spinner and the retry text inside the footer with
            // findViewWithTag.
            progressBar.setTag("progress");
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            TextView retryTextView = new TextView(getApplicationContext());
            retryTextView.setText(getResources().getString(R.string.no_network_retry_message));
            retryTextView.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Regular));
            retryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
            retryTextView.setTextColor(getResources().getColor(R.color.z_grey_light_color));
            retryTextView.setGravity(Gravity.CENTER);
            retryTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .MATCH_PARENT));
            // The retry text starts hidden so the footer first shows only the spinner.
            retryTextView.setVisibility(View.GONE);
            retryTextView.setTag("retry_text");
            retryTextView.setOnClickListener(new BeenThereRetryListener(this));

            footerLayout.addView(retryTextView);

            listView.addFooterView(footerLayout);
        }

        // The footer is added before setAdapter, since older ListView versions reject
        // addFooterView once an adapter is set.
        listView.setAdapter(adapter);
        // Image loading is paused during both scrolling and flinging, and scroll events are passed
        // on to the list's own scroll listener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, createScrollListener()));
    }

    @NonNull
    private AbsListView.OnScrollListener createScrollListener() {
        return new BeenThereScrollListener(this);
    }

    final void trackBeenThereTap(String eventName, String info) {
        String subPageType = "";
        // "me" when viewing one's own profile, otherwise "user".
        if (profileUserId == loggedInUserId) {
            subPageType = "me";
        } else {
            subPageType = "user";
        }
        JumboAnalytics.trackTap(this, eventName, "been_there_page",
                subPageType, info, "button_tap");
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The action bar's up button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onUploadFinished(int type, int subType, int referenceId, Object raw, int statusCode, boolean success, String message) {
        // Failed uploads leave the list untouched.
        if (!success) return;
        // Keeps the list in step with changes to the logged-in user's own entries
        switch (type) {
            // An entry was added: it goes to the top of the list, or replaces the equal entry
            // already present, as found by Restaurant2 equality through indexOf.
            case 700:

                try {
                    // A raw value of another type throws ClassCastException, which the catch below
                    // prints, leaving the list as it was.
                    RestaurantDetails rDetails = (RestaurantDetails) raw;
                    Restaurant2 resObj = rDetails.getShareHelper();
                    if (this.profileUserId == this.loggedInUserId) {
                        int index = -1;
                        // A null list is replaced by an empty one so the new entry can still be
                        // inserted.
                        if (this.bookmarks != null) {
                            index = this.bookmarks.indexOf(resObj);
                        } else {
                            this.bookmarks = new ArrayList<>();
                        }
                        if (index == -1) {
                            this.bookmarks.add(0, resObj);

                        } else {
                            this.bookmarks.set(index, resObj);
                        }
                        this.bookmarkCount++;
                        // The adapter's own items are updated the same way, and the screen is
                        // forced into the list state in case the empty view was showing.
                        if (this.adapter != null) {
                            int index1 = -1;
                            index1 = this.adapter.items.indexOf(resObj);
                            if (index1 == -1) {
                                this.adapter.items.add(0, resObj);

                            } else {
                                this.adapter.items.set(index1, resObj);
                            }
                            findViewById(R.id.user_bookmarks_list).setVisibility(View.VISIBLE);
                            findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.VISIBLE);
                            findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);
                            findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
                            findViewById(R.id.user_bookmarks_no_data_retry_container).setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no adapter yet, showBookmarkList builds one over the updated
                            // list.
                            showBookmarkList();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // An entry was removed: its position comes from the adapter and the same index is
            // removed from bookmarks.
            case 701:
                try {
                    AppUtils.log("beenthere", "remove");
                    RestaurantDetails rDetails = (RestaurantDetails) raw;
                    Restaurant2 resObj = rDetails.getShareHelper();
                    if (this.profileUserId == this.loggedInUserId) {
                        AppUtils.log("beenthere", "remove 2");
                        if (this.adapter != null && this.bookmarks != null) {
                            AppUtils.log("beenthere", "remove 3");
                            int index = adapter.getPosition(resObj);
                            // getPosition gives -1 when the entry is not listed, and then neither
                            // the list nor the count changes.
                            if (index > -1) {
                                bookmarks.remove(index);
                                bookmarkCount--;
                            }
                            // When the count drops to zero only the empty view remains visible.
                            if (bookmarkCount == 0) {
                                findViewById(R.id.user_bookmarks_list).setVisibility(View.GONE);
                                findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
                                findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);
                                findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.user_bookmarks_no_data_retry_container).setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // If no adapter or list exists yet, the list screen is built from
                            // whatever bookmarks holds.
                            showBookmarkList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadStatus(int type, int referenceId, String methodNamePrefix, Object raw) {

    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[]
            permissions, @NonNull final int[] grantResults) {
        // Only the result of request code 6 is handled; every other code is ignored.
        if (requestCode != 6) return;
        // On a grant the call dialog is shown, but only if a call helper has been set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (eventTracker != null) {
                eventTracker.showCallDialog("UserBeenThere", "Call", "");
            }
        } else if(permissions.length > 0){
            PermissionHelper.showLegacyRationaleDialog(this, permissions[0],
                    6, true, null);
        }
    }

}
