package com.application.zomato.user;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.location.ListenerRegistry;
import com.zomato.listeners.SimpleCallback;

/**
 * Profile screen of one user, read from the "USERID" extra. The content is a UserPageFragment that
 * gets this intent's extras as its arguments.
 */
public class UserPage extends ZBaseAppCompactActivity {

    public static final String TAG = "UserPage";

    /**
     * Local broadcast sent when the signed-in user's data changes elsewhere in the app.
     */
    public static final String LOCAL_NOTIFICATION_ACTION = "UserPageLocalNotification";

    UserPageFragment contentFragment;
    boolean needsRefresh = false;
    private boolean resumed = false;
    private SimpleCallback userStateCallback;
    private UserPageNotificationReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_page);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        contentFragment = (UserPageFragment) getSupportFragmentManager().findFragmentByTag(UserPageFragment.TAG);
        if (contentFragment == null) {
            contentFragment = new UserPageFragment();
            contentFragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, contentFragment, UserPageFragment.TAG)
                    .commit();
        }

        // A login or logout elsewhere marks the page stale; it reloads on the next resume.
        userStateCallback = new UserPageFlagListener(this);
        ListenerRegistry.addListener(userStateCallback);

        notificationReceiver = new UserPageNotificationReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(notificationReceiver, new IntentFilter(LOCAL_NOTIFICATION_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (needsRefresh) {
            needsRefresh = false;
            retry();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.removeListener(userStateCallback);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (contentFragment != null && contentFragment.onBackPressed())
            return;
        super.onBackPressed();
    }

    /**
     * A local notification refreshes the page at once while it is showing, and on the next resume
     * otherwise.
     */
    void onLocalNotification() {
        if (resumed)
            retry();
        else
            needsRefresh = true;
    }

    /**
     * Reloads the profile from the server.
     */
    void retry() {
        AppUtils.log(TAG, "reloading user page");
        if (contentFragment != null && contentFragment.isAdded())
            contentFragment.refresh();
    }
}
