package com.application.zomato.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.NotificationsResponse;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.ArrayList;

/**
 * The signed-in user's notifications, newest first, paged as the list scrolls. Tapping one opens
 * its target through DeepLinkRouter; the header action marks all of them read.
 */
public class ShowNotification extends ZBaseAppCompactActivity implements AnimationCallback, View.OnClickListener {

    Context context;
    ZomatoApp app;
    SharedPreferences prefs;
    int userId;
    int screenWidth;

    View actionBarView;
    NotificationAdapter notificationAdapter;
    NotificationsResponse notificationsResponse = new NotificationsResponse();
    /**
     * Row shown at the end of the list while the next page loads; its empty group id marks it.
     */
    final NotificationItem loadingFooter = new NotificationItem();
    ActivityHelper followHelper;

    /**
     * 0 while no page is loading, 1 while one is.
     */
    int loadingState = 0;
    int retryCount = 0;
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_page);
        context = this;
        app = (ZomatoApp) getApplication();
        prefs = AppPreferences.getPrefs();
        userId = prefs.getInt("uid", 0);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        followHelper = new ActivityHelper(this);

        actionBarView = findViewById(R.id.notifications_header);
        actionBarView.findViewById(R.id.header_back_button).setOnClickListener(this);
        actionBarView.findViewById(R.id.header_right_text).setOnClickListener(this);
        findViewById(R.id.notifications_email_settings).setOnClickListener(new EmailNotificationsClickListener(this));

        populateNotifications(null);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Loads the first page; with no network the empty view offers a refresh instead.
     */
    void populateNotifications(View v) {
        NoContentView noData = (NoContentView) findViewById(R.id.notifications_no_data_container);
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            findViewById(R.id.notifications_progress_container).setVisibility(View.GONE);
            noData.setNoContentViewType(0);
            noData.setOnRefreshClickListener(new NotificationRefreshClickListener(this));
            noData.setVisibility(View.VISIBLE);
            return;
        }
        noData.setVisibility(View.GONE);
        findViewById(R.id.notifications_progress_container).setVisibility(View.VISIBLE);
        new NotificationsFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Binds the loaded notifications to the list.
     */
    void showNotifications() {
        ArrayList<NotificationItem> items = notificationsResponse.getNotifications();
        ListView list = (ListView) findViewById(R.id.notifications_list);
        notificationAdapter = new NotificationAdapter(this, getApplicationContext(), R.layout.notification_item, items);
        list.setAdapter(notificationAdapter);
        list.setOnItemClickListener(new NotificationItemClickListener(this));
        list.setOnScrollListener(new NotificationScrollListener(this));
        list.setVisibility(View.VISIBLE);
        actionBarView.findViewById(R.id.header_right_text_container).setVisibility(
                notificationsResponse.getUnreadNotifications() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the page after the notifications already shown.
     */
    void loadMoreNotifications() {
        String url = AppUtils.BASE_URL + "notifications.json/" + userId + "?start="
                + notificationsResponse.getNotifications().size() + "&"
                + AppUtils.getUrlParams(getApplicationContext());
        new LoadNotificationsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Header buttons: back closes the page, the right-hand action marks everything read.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_back_button)
            finish();
        else if (v.getId() == R.id.header_right_text)
            markAllRead();
    }

    void markAllRead() {
        retryCount = 0;
        new MarkAllReadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (NotificationItem item : notificationsResponse.getNotifications())
            item.setUnread(false);
        if (notificationAdapter != null)
            notificationAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a row's user picture, from the app's image cache when it is there.
     */
    void loadImage(String url, ImageView imageView, String type, int width, int height, boolean useCache) {
        if (url == null || url.length() == 0)
            return;
        Bitmap cached = app.imageCache != null ? app.imageCache.get(url) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        ImageLoadTask task = new ImageLoadTask(this, url, imageView, width, height, useCache, type);
        imageView.setImageDrawable(new AsyncDrawable(this, getResources(), null, task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onScaleStart(View v, int mode) {
    }

    @Override
    public void onScaleEnd(View v, int mode) {
    }

    @Override
    public void onScaleSettled(View v, int mode) {
    }
}
