/*
 * Routes a tapped ordering notification to the right screen and reports the tap to the server.
 * onCreate copies the "uri", "group_id" and "zpush" extras into fields. parseURI then opens the
 * tab-details or rating screen for a delivery link and sets navigated. If no screen was chosen,
 * onCreate opens the ordering home instead. A non-blank group id is posted in the background by
 * TrackNotifications while the router finishes.
 */
package com.library.zomato.ordering.notifications;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Response;

public class DeepLinkRouter extends BaseAppCompactActivity {
    /**
     * Empty defaults keep parseURI and the group id checks working when the launching intent lacks
     * these extras.
     */
    String uriString = "";
    String groupId="";
    boolean zpush = false;

    public static final String O2_ROUTER = "O2_ROUTER";
    public static String SOURCE_DEEPLINK = "DeepLinkRouter";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_router);

        prefs = OrderSDK.getInstance().getSharedPreferences();
        browserId = prefs.getInt("uid", 0);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey("uri"))
                uriString = extras.getString("uri");
            if(extras.containsKey("group_id"))
                groupId = extras.getString("group_id");
            if(extras.containsKey("zpush"))
                zpush = extras.getBoolean("zpush",false);


            // parseURI runs only when the intent has extras; with none, navigated stays false and
            // the home fallback below opens.
            parseURI(uriString);
        }

        // Tracking starts after parseURI, so it may still be running after finish(); the task
        // holds the activity only to reach its application context.
        if (groupId != null && groupId.trim().length() > 0) {
            TrackNotifications tracking = new TrackNotifications(this);
            tracking.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, groupId);
        }

        // Covers every URI that selects no screen: a wrong scheme, another host, no path segment,
        // a query without action=rate, or an exception while parsing.
        if (!navigated) {
            navigateToOrderingHome();
            finish();
        }

    }

    boolean navigated = false;
    int browserId;
    private SharedPreferences prefs;

    private void parseURI(String uri) {

        try {
            Uri construct = Uri.parse(uri);
            if("zomato".equals(construct.getScheme()) || "zomatodelivery".equals(construct.getScheme())) {
                ZUtil.ZLog("DeepLinkRouter SDK", construct.toString());
                String urlhost = construct.getHost();

                if (urlhost != null && urlhost.trim().length() > 0) {
                    if ("delivery".equals(urlhost) || "t".equals(urlhost)) {

                        List<String> segments = construct.getPathSegments();
                        if (segments != null && segments.size() > 0) {
                            String tabId = segments.get(0);

                            if (tabId != null && tabId.trim().length() > 0) {

                                // Any non-blank query takes this branch, so a query whose action
                                // is not rate leaves navigated false.
                                if (construct.getQuery() != null && construct.getQuery().trim().length() > 0) {

                                    if (construct.getQueryParameter("action") != null && construct.getQueryParameter("action").equals("rate")) {

                                        // Navigate to the rating screen
                                        navigateToRatingScreen(tabId);

                                    }

                                } else {
                                    navigateToTabDetails(tabId);
                                }
                            }

                        }

                    } else {
                        // Reached when the host is present but is neither delivery nor t.
                        ZUtil.ZLog("DeepLinkRouter SDK", " no Host");
                    }
                } else {
                    // Reached when the link has no host or a blank one.
                    ZUtil.ZLog("DeepLinkRouter SDK", "fallback");
                }
            }

        }catch(Exception ex) {
            // Exceptions are logged to Crashlytics rather than thrown, leaving navigated false so
            // onCreate falls back to the home screen.
            Crashlytics.logException(ex);
        }
    }

    private void navigateToTabDetails(String tabId) {

        Intent i = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing container activity and clears what is
        // above it, instead of stacking another copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        i.putExtra("tabId", tabId);
        i.putExtra("TabDetailsFragment", true);

        if (groupId != null && groupId.trim().length() > 0)
            i.putExtra("group_id", groupId);

        // Set before startActivity so that the home fallback in onCreate is skipped.
        navigated = true;
        startActivity(i);
        finish();
    }

    private void navigateToRatingScreen(String tabId) {

        Intent i = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);

        i.putExtra("RateOrderFragment", true);
        i.putExtra("tabId", tabId);

        if (groupId != null && groupId.trim().length() > 0)
            i.putExtra("group_id", groupId);

        navigated = true;
        startActivity(i);

        // Must follow startActivity so that the slide-in animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_bottom,R.anim.no_anim);

        finish();

    }

    private void navigateToOrderingHome() {
        navigated = true;
        Intent intent = new Intent(getApplicationContext(), ZomatoOrderingHome.class);

        // When the router is the task root, as when it is opened from a notification, or when up
        // navigation needs a new task, home starts with its parent back stack so that Back has
        // somewhere to go. Otherwise the existing task is unwound up to home.
        if (NavUtils.shouldUpRecreateTask(this, intent) || isTaskRoot())
            TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
        else
            NavUtils.navigateUpTo(this, intent);

    }

    /**
     * Posts the notification group id to the tracking endpoint off the main thread; args[0] is the
     * group id passed in by onCreate.
     */
    class TrackNotifications extends AsyncTask<String, Void, Void> {
        final DeepLinkRouter activity;

        TrackNotifications(DeepLinkRouter activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                StringBuilder fetch_url = new StringBuilder();
                // Builds <api server>track_notification.xml?<version string>; the group id travels
                // as the notification_id form field.
                fetch_url.append(OrderSDK.getInstance().getApi_server()).append("track_notification.xml").append("?").append(ZUtil.getVersionString(activity.getApplicationContext()));

                ZUtil.ZLog("url", fetch_url.toString());
                FormBody.Builder rp = new FormBody.Builder();
                rp.add("notification_id", args[0]);
                Response response = PostWrapper.getPostResponse(fetch_url.toString(), rp.build(), null);
                try {
                    // Closing the body releases the connection; a missing response or body is
                    // ignored.
                    response.body().close();
                } catch (Exception uc) {
                }
            } catch (Exception ux) {
                // Any failure only prints a stack trace, so tracking never affects navigation.
                ux.printStackTrace();
            }
            return null;
        }

    }

}
