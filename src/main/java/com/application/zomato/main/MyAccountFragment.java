/*
 * Builds and drives the account screen: onCreateView inflates the layout, and onActivityCreated
 * restores the user, registers receivers and listeners, sets which entries are visible and
 * attaches a click listener to each entry. Entry visibility depends on the signed-in state, the
 * ordering switch, a payment preference and the booking flag, and updateDrawerVisibility and
 * refresh re-evaluate it. Open orders are read from OrderingTabStore and inflated as rows, while
 * the wallet balance and unread chat count arrive through callbacks. Most entry handlers either
 * open a screen or, for a signed-out user, open login instead. The static logout clears the
 * session, stored preferences, caches and notifications without needing a fragment instance.
 */
package com.application.zomato.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.AboutUs;
import com.application.zomato.activities.ConnectedAccounts;
import com.application.zomato.activities.FeedbackPage;
import com.application.zomato.activities.FindFriends;
import com.application.zomato.activities.RecentRestaurants;
import com.application.zomato.activities.SavedOffers;
import com.application.zomato.activities.ShowLeaderboard;
import com.application.zomato.activities.SuggestRestaurant;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.WalletListener;
import com.application.zomato.app.location.WalletRegistry;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.smartCards.SmartShareCardView;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.EditProfile;
import com.application.zomato.user.MyDrafts;
import com.application.zomato.user.ShowNotification;
import com.application.zomato.user.UserBookmarks;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.ralrolor.hotline.Hotline;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.listeners.GetKonotorChatSettings;
import com.library.zomato.ordering.listeners.KonotorChatSettingsCallback;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.payments.ManagePayments;
import com.library.zomato.ordering.utils.ZCaller;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.model.Restaurant2;
import com.zomato.core.model.DeviceUtils;
import com.zomato.core.model.NotificationItem;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Acts as its own permission-result, wallet and chat-settings callback, so those results arrive on
 * this instance. The listener objects built in setClickListeners hold a reference back to it.
 */
public class MyAccountFragment extends ZBaseFragment implements
        FragmentCompat.OnRequestPermissionsResultCallback, WalletListener,
        KonotorChatSettingsCallback {

    /**
     * Set from getView() in onActivityCreated and null before that, so UI helpers check it before
     * use.
     */
    View rootView;
    /**
     * Captured in onActivityCreated and reused afterwards, including in onDestroy to unregister
     * the local receivers.
     */
    Activity activity;
    /**
     * Comes from saved state, the "user_object" argument or setUser. A null user or one with a
     * non-positive id blocks the edit-profile screen.
     */
    UserProfile user;

    private ZomatoApp app;
    private int screenWidth;
    private int screenHeight;
    private int headerHeight;
    private BroadcastReceiver editReceiver;
    UploadCallback2 uploadCallback;
    /**
     * Inflated in onCreateView. It stays null if inflation throws, and setClickListeners then
     * falls back to getView().
     */
    View settingsView;
    SharedPreferences prefs;
    /**
     * Kept in a field so a call can still be placed after the permission prompt returns.
     */
    ZCaller caller;

    /**
     * True while a chat-settings request is in flight. openChat returns early while it is set, so
     * repeated taps start only one request.
     */
    boolean apiCallInProgress = false;
    private boolean pendingRefresh = true;
    /**
     * Delay before ShowSnippetRunnable runs after the user snippet is bound.
     */
    static int refreshDelayMs = 500;
    boolean showDrawerItems = true;

    /**
     * Created with the fragment, registered in onActivityCreated, and unregistered and nulled in
     * onDestroy.
     */
    private BroadcastReceiver unreadReceiver = new RefreshReceiver(this);

    /**
     * Set at the start of onDestroy so chat-settings callbacks that finish later skip their UI
     * work.
     */
    private boolean destroyed = false;

    /**
     * Runs a fixed order of steps: broadcast the logout, close the Facebook session, clear Hotline
     * data, start the server logout with the current token, then wipe the stored state. The
     * callback may be null and is only handed to LogoutTask.
     */
    public static void logout(final Activity activity, @Nullable final LogoutCallback callback) {
        activity.sendBroadcast(new Intent("com.application.zomato.ordering.LOGOUT_INTENT"));

        // Any failure while closing the Facebook session is swallowed, so the remaining steps
        // still run.
        try {
            com.facebook.Session session = com.facebook.Session.getActiveSession();
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
            com.facebook.Session.setActiveSession(null);
        } catch (Exception e) {}

        Hotline.clearUserData(activity.getApplicationContext());

        // The token is read here, before the editor below empties "access_token", so the server
        // logout still receives the real token.
        String accessToken = AppPreferences.getString("access_token", "");
        try {
            // If the thread pool rejects the task, the server logout is skipped, but local
            // clearing below still runs.
            new LogoutTask(activity, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{accessToken});
        } catch (RejectedExecutionException e) {}

        // removing any cached values after sign out
        try {
            // A single editor batches all the key resets and is written by the one commit below.
            // "uid" is set to 0, which is the default openBookmarks falls back to.
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            editor.putInt("uid", 0);
            editor.remove("showcase_timestamp");
            editor.remove("showcase_campaign_id");
            editor.putString("thumbUrl", "");
            editor.putString("access_token", "");
            editor.putBoolean("twitter_connected", false);
            editor.putString("vanity_url", "");
            editor.putLong("last_speeddial_call", 0L);
            editor.remove("vanity_url");
            editor.remove("numReviews");
            editor.remove("numFollowers");
            editor.remove("username");
            editor.remove("zCreditBalance");
            editor.remove("zCreditBalanceAmount");
            editor.putBoolean("facebook_post_permission", false);
            editor.putBoolean("post_to_facebook_flag", false);
            editor.putBoolean("facebook_connect_flag", false);
            editor.putBoolean("twitter_status", false);
            editor.putBoolean("CURRENTLY_CHECKED_IN", false);
            editor.remove("CURRENTLY_CHECKED_IN");
            editor.remove("LAST_CHECKIN_TIMESTAMP");
            editor.putBoolean("onlineOrderingEnabled", false);
            editor.remove("onlineOrderingEnabled");
            editor.putBoolean("mezzo_exist", false);
            editor.remove("mezzo_exist");
            editor.putInt("HARDWARE_REGISTERED", 0);
            editor.remove("CHECKIN_TIMESTAMP");
            editor.remove("CHECKIN_RESNAME");
            editor.remove("CHECKIN_RESID");
            editor.remove("CHECKIN_RESIMAGE");
            // commit() writes synchronously, so the cleared keys are stored before the tab store
            // and request cache are cleared.
            editor.commit();
            OrderingTabStore store = new OrderingTabStore(activity);
            store.clearTabStore();
            RequestWrapper.clear_cache();
            // Resets the push service's static notification state so no counts from the previous
            // user remain.
            ZomatoService.pendingNotifications.clear();
            ZomatoService.notificationCount = 0;
            ZomatoService.isEnabled = false;
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels four fixed notification ids. Cancelling an id that is not showing has no
            // effect.
            notificationManager.cancel(1);
            notificationManager.cancel(911);
            notificationManager.cancel(300);
            notificationManager.cancel(7);
            clearBookingUser();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Blanks the stored booking contact (name, phone, email) and marks the phone as unverified. It
     * uses its own editor and commit, separate from the batch in logout.
     */
    private static void clearBookingUser(){
        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
        editor.putString("book_user_name", "");
        editor.putString("book_user_phone", "");
        editor.putBoolean("book_user_phone_verified", false);
        editor.putString("book_user_email", "");
        editor.commit();
    }

    /**
     * The order matters: the user, activity and prefs must be set before updateDrawerVisibility
     * and setClickListeners read them, and listeners are registered last.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the user saved by onSaveInstanceState. loadUserFromArguments below replaces it
        // only when the arguments also carry a user object.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("outstate_user_object")) {
                user = (UserProfile) savedInstanceState.getSerializable("outstate_user_object");
            }
        }
        activity = getActivity();
        prefs = AppPreferences.getPrefs();

        if (getArguments() != null) {
            this.loadUserFromArguments();
        }

        // This is the same view that onCreateView returned, once the fragment has attached it.
        rootView = getView();
        app = ZomatoApp.getInstance();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The header height is 3/16 of the screen height in integer math, for example 1920 * 3 /
        // 16 = 360 px, or 1280 * 3 / 16 = 240 px.
        headerHeight = screenHeight * 3 / 16;

        // Listens for unread-count changes from Hotline. The initial count is requested only for a
        // signed-in user.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(unreadReceiver, new IntentFilter("HotlineUnreadMessageCountChanged"));
        if(AppUtils.isLoggedIn(activity)) {
            refreshUnreadCount();
        }

        // Visibility is set before the click listeners are attached, and both use the views of the
        // same rootView.
        updateDrawerVisibility();
        setClickListeners();

        // Both registrations are undone in onDestroy.
        registerUploadListener();
        registerEditReceiver();
    }


    /**
     * Open orders are re-read from the store on every resume, so changes made on other screens
     * show up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null && rootView.findViewById(R.id.my_accounts_open_orders_container) != null) {
            refreshOpenOrders();
        }
    }

    /**
     * Always returns false, so this fragment never consumes a back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Shows the balance only when it is positive and its display text is non-blank. Otherwise the
     * text is reset to the default string and the view is hidden; for example, a balance of 0
     * hides it even if display text exists.
     */
    @Override
    public void onWalletChanged(ZWallet wallet) {
        // Wallet updates can arrive while the fragment is detached or before its view is inflated,
        // and both cases are ignored.
        if (!isAdded() || settingsView == null) {
            return;
        }
        if (wallet != null && wallet.getBalance() > 0 && wallet.getBalance_display() != null && wallet.getBalance_display().trim().length() > 0) {
            ((TextView) settingsView.findViewById(R.id.zcredits_tv)).setText(wallet.getBalance_display());
            settingsView.findViewById(R.id.zcredits_tv).setVisibility(View.VISIBLE);
        } else {
            ((TextView) settingsView.findViewById(R.id.zcredits_tv)).setText(getResources().getString(R.string.zwallet_default_balance));
            settingsView.findViewById(R.id.zcredits_tv).setVisibility(View.GONE);
        }
    }

    /**
     * Marks a chat-settings request as running, which makes openChat ignore further taps.
     */
    @Override
    public void onAPICallStarted() {
        apiCallInProgress = true;
        if (destroyed) return;
    }

    /**
     * Clears the in-flight flag even after destruction, then opens Hotline conversations only if
     * the fragment is still alive. Failures are printed but not rethrown.
     */
    @Override
    public void onAPICallFinished() {
        apiCallInProgress = false;
        if (destroyed) return;
        try {
            Hotline.showConversations(this.activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with no parent, so no layout params from a container are applied. Any Throwable is
     * caught, and null is returned in that case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            settingsView = inflater.inflate(R.layout.user_settings, null);
        } catch (Throwable e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return settingsView;
    }

    /**
     * Sets destroyed first, then drops this instance from the wallet registry and the upload
     * manager. Each receiver is nulled after it is unregistered, so a repeated call does not
     * unregister it again.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        WalletRegistry.removeWalletListener(this);
        UploadManager2.removeListener(this.uploadCallback);
        if (unreadReceiver != null) {
            LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(unreadReceiver);
            unreadReceiver = null;
        }
        if (editReceiver != null) {
            LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(editReceiver);
            editReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the user only when one is present; onActivityCreated checks for the key before reading
     * it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (user != null) {
            outState.putSerializable("outstate_user_object", user);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Builds the list in the order the store returns its tab ids. A tab the store cannot return is
     * added as null, and showOpenOrders skips it.
     */
    private void refreshOpenOrders() {
        if (rootView == null || rootView.findViewById(R.id.my_accounts_open_orders_container) == null) return;
        OrderingTabStore store = new OrderingTabStore(this.activity);

        ArrayList<String> keys = store.getAllTabId();
        ArrayList<ZTab> openTabs = new ArrayList<ZTab>();
        for (String key : keys) {
            ZTab tab = store.getTab(key);
            openTabs.add(tab);
        }
        this.showOpenOrders(openTabs);
    }

    /**
     * Reloads on the "UpdateAccountFragment" local broadcast until onDestroy unregisters it.
     */
    private void registerEditReceiver() {
        editReceiver = new ReloadReceiver(this);
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(editReceiver, new IntentFilter("UpdateAccountFragment"));
    }

    /**
     * The callback is kept in a field so onDestroy can remove the same instance.
     */
    private void registerUploadListener() {
        uploadCallback = new ProfileUploadCallback(this);
        UploadManager2.addListener(uploadCallback);
    }

    /**
     * Requests the count asynchronously; UnreadChatCountCallback receives the result. The request
     * runs only when the fragment is attached, the activity is alive and a Hotline instance
     * exists, and exceptions are logged to Crashlytics.
     */
    final void refreshUnreadCount() {
        try {
            if (isAdded() && !DeviceUtils.isActivityDead(activity) && Hotline.getInstance(activity.getApplicationContext()) != null) {
                Hotline.getInstance(activity.getApplicationContext()).getUnreadCountAsync(new UnreadChatCountCallback(this));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * A target starts the tutorial only when its scheme and host equal the two literals below and
     * its first path segment is non-blank. For example, a path of /abc yields the segments ["abc"]
     * and starts it, while an empty path yields no segments and does nothing.
     */
    public void handleZomatoLink(NotificationItem notificationItem) {
        try {
            if (notificationItem != null
                    && notificationItem.getTarget() != null
                    && notificationItem.getTarget().trim().length() > 0) {
                Uri u = Uri.parse(notificationItem.getTarget());
                if (u != null && u.getScheme().equals("zomato") && u.getHost().equals("t")) {
                    List<String> segments = u.getPathSegments();
                    if (segments != null && segments.size() > 0 && segments.get(0) != null && segments.get(0).trim().length() > 0) {
                        showTutorial();
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and starts a new OrderingTabsCallback on each call. updateDrawerVisibility calls
     * this every time it runs for a signed-in user.
     */
    private void showTutorial() {
        (new OrderingTabsCallback(this)).start();
    }


    /**
     * Forwards the flag only when the host is a live Home activity; otherwise it does nothing.
     */
    void notifyHome(boolean addCard) {
        if (!DeviceUtils.isActivityDead(activity) && this.activity instanceof Home) {
            ((Home) activity).setShowNotifications(addCard);
        }
    }


    /**
     * When the ordering switch is off, the section is only hidden. When it is on, the old rows are
     * cleared and the section is hidden. A null or empty list leaves it hidden. Otherwise one row
     * is inflated for each tab with a non-blank id, and the section is made visible after the loop
     * even if every tab was skipped.
     */
    void showOpenOrders(ArrayList<ZTab> openOrders) {
        if (rootView == null) return;
        if (AppUtils.getOrderingSwitchState(this.activity)) {
            ViewGroup list = (ViewGroup) rootView.findViewById(R.id.my_accounts_open_orders_container);
            list.removeAllViews();
            setOpenOrdersVisible(false);
            if (openOrders == null || openOrders.size() == 0) {
                setOpenOrdersVisible(false);
                return;
            }
            int i = 0;
            for (ZTab tab : openOrders) {
                // Null tabs and tabs with a missing or blank id get no row.
                if (tab != null && tab.getId() != null && tab.getId().trim().length() > 0) {
                    View content = LayoutInflater.from(activity).inflate(R.layout.open_order_snippet, null);
                    final Restaurant restaurant = tab.getRestaurant();

                    ZTab lastTab = openOrders.get(openOrders.size() - 1);
                    if (tab != null && (lastTab == null || tab.getId() != lastTab.getId())) {
                        content.findViewById(R.id.open_order_separator).setVisibility(View.VISIBLE);
                    } else
                        content.findViewById(R.id.open_order_separator).setVisibility(View.GONE);

                    ((RestaurantSnippet) content.findViewById(R.id.restaurant_snippet)).setRestaurant(restaurant);
                    content.findViewById(R.id.bt_restaurant_call).setOnClickListener(new InfoClickListener(this, restaurant));
                    if(tab.getDeliveryLabel() != null)
                        ((TextView)content.findViewById(R.id.me_order_status)).setText(tab.getDeliveryLabel());

                    // The timing row appears only when the timing text is non-empty; otherwise the
                    // whole status layout is hidden.
                    if(tab.getDeliveryTimeText()!=null && tab.getDeliveryTimeText().length()>0){
                        ((TextView) content.findViewById(R.id.order_status_timing)).setText(tab.getDeliveryTimeText());
                        content.findViewById(R.id.order_status_layout).setVisibility(View.VISIBLE);
                    }
                    else content.findViewById(R.id.order_status_layout).setVisibility(View.GONE);

                    content.findViewById(R.id.chat_support_container).setOnClickListener(new RefreshClickListener(this));
                    content.findViewById(R.id.view_order_details_container).setOnClickListener(new OrderDetailsClickListener(this, tab));

                    list.addView(content);
                    i++;
                }
            }
            setOpenOrdersVisible(true);
        } else {
            setOpenOrdersVisible(false);
        }
    }

    /**
     * Does nothing unless ZUtil.callCapable is set. The caller is stored before the permission
     * request, so onRequestPermissionsResult can reuse it when the permission helper returns false
     * here.
     */
    void startCall(Restaurant2 restaurant) {
        if (ZUtil.callCapable) {
            caller = new ZCaller(getActivity(), restaurant.getPhone(), restaurant.getId());
            if (PermissionHelper.requestCallPhonePermission(getActivity())) {
                caller.callDialog("MyAccountFragment");
            }
        }
    }

    /**
     * For request code 6, a granted first permission opens the call dialog with the stored caller,
     * and a denial does nothing. For any other code with at least one permission, the rationale
     * dialog is shown with code 6, so its outcome comes back to the first branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZUtil.ZLog("call", "onRequestPermissionsResult in TabDetailsFragment: " + requestCode);
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (caller != null) {
                    caller.callDialog("MyAccountFragment");
                }
            }

        } else if (permissions.length > 0) {
            PermissionHelper.showLegacyRationaleDialog(getActivity(), permissions[0], 6, true, null);
        }
    }

    /**
     * Toggles the label and the container together. rootView must be non-null, which
     * showOpenOrders checks before calling this.
     */
    final void setOpenOrdersVisible(boolean visible){
        if(visible){
            rootView.findViewById(R.id.open_order_label).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.my_accounts_open_orders_container).setVisibility(View.VISIBLE);
        } else{
            rootView.findViewById(R.id.open_order_label).setVisibility(View.GONE);
            rootView.findViewById(R.id.my_accounts_open_orders_container).setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing when rootView is null. The id must exist in the layout, or findViewById returns
     * null and the call throws.
     */
    public void setViewVisible(int id, boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        if (rootView != null)
            rootView.findViewById(id).setVisibility(visibility);
    }

    /**
     * Only works once settingsView is inflated; before that it does nothing.
     */
    public void scrollToTop() {
        if (settingsView != null) {
            ((ScrollView) settingsView.findViewById(R.id.my_account_scrollview)).smoothScrollTo(0, 0);
        }
    }


    /**
     * Returns early when the activity is dead or the fragment is detached. All bindings share one
     * try, so a missing view throws and the entries after it get no listener.
     */
    private void setClickListeners() {
        if (DeviceUtils.isActivityDead(activity) || !isAdded()) return;
        if (settingsView == null) {
            settingsView = getView();
        }
        try {
            settingsView.findViewById(R.id.invite_contact).setOnClickListener(new GoogleInviteClickListener(this));
            settingsView.findViewById(R.id.drawer_sign_in).setOnClickListener(new SignInClickListener(this));
            settingsView.findViewById(R.id.invite_friends_container).setOnClickListener(new InviteFriendsClickListener(this));
            settingsView.findViewById(R.id.leader_board_box).setOnClickListener(new LeaderboardClickListener(this));
            settingsView.findViewById(R.id.bookmark_box).setOnClickListener(new BookmarksClickListener(this));
            settingsView.findViewById(R.id.notification_box).setOnClickListener(new NotificationsClickListener(this));
            settingsView.findViewById(R.id.drawer_table_bookings).setOnClickListener(new TableBookingsClickListener(this));
            settingsView.findViewById(R.id.drawer_zomato_payment).setOnClickListener(new PaymentsClickListener(this));
            settingsView.findViewById(R.id.drawer_zomato_credits).setOnClickListener(new CreditsClickListener(this));
            settingsView.findViewById(R.id.recently_viewed_container).setOnClickListener(new HomeHeaderClickListener(this));
            settingsView.findViewById(R.id.saved_offers_container).setOnClickListener(new SavedOffersClickListener(this));
            settingsView.findViewById(R.id.drawer_edit_profile).setOnClickListener(new EditProfileClickListener(this));
            settingsView.findViewById(R.id.drawer_address_book).setOnClickListener(new AddressBookClickListener(this));
            settingsView.findViewById(R.id.drawer_connected_accounts).setOnClickListener(new ConnectedAccountsClickListener(this));
            settingsView.findViewById(R.id.drawer_drafts).setOnClickListener(new DraftsClickListener(this));
            settingsView.findViewById(R.id.drawer_suggest).setOnClickListener(new SuggestRestaurantClickListener(this));
            settingsView.findViewById(R.id.feedback).setOnClickListener(new FeedbackClickListener(this));
            settingsView.findViewById(R.id.drawer_about).setOnClickListener(new AboutUsClickListener(this));
            settingsView.findViewById(R.id.drawer_about_logged_out).setOnClickListener(new AboutUsTextClickListener(this));
            settingsView.findViewById(R.id.rate_us).setOnClickListener(new RateUsClickListener(this));
            settingsView.findViewById(R.id.drawer_rate_us).setOnClickListener(new RateAppClickListener(this));
            settingsView.findViewById(R.id.logout_container).setOnClickListener(new LogoutClickListener(this));
            settingsView.findViewById(R.id.drawer_order_history).setOnClickListener(new OrderHistoryClickListener(this));
            settingsView.findViewById(R.id.drawer_fav_orders).setOnClickListener(new FavoriteOrdersClickListener(this));
            settingsView.findViewById(R.id.drawer_order_chat).setOnClickListener(new ChatClickListener(this));
            settingsView.findViewById(R.id.drawer_order_free_meals).setOnClickListener(new FreeMealsClickListener(this));
            settingsView.findViewById(R.id.user_snippet_container_my_accounts).setOnClickListener(new UserProfileClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tap is tracked on both paths, so taps by signed-out users are counted as well.
     */
    final void openRecentRestaurants() {
        if (AppUtils.isLoggedIn(this.activity)) {
            trackEvent("RecentlyViewedRestaurants");
            Intent intent = new Intent(this.activity, RecentRestaurants.class);
            // A negative request code asks for no result, so this launch behaves like
            // startActivity.
            startActivityForResult(intent, -1);
        } else {
            AppUtils.openLogin(false, this.activity);
        }
        trackTap("tapped_recently_viewed", "");
    }

    /**
     * Always uses the "account_tab" category and "button_tap" type. Failures are printed and
     * logged but never rethrown to the click handler.
     */
    void trackTap(String action, String label) {
        try {
            JumboAnalytics.trackTap(activity, action, "account_tab", label,
                    "", "button_tap");
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Signed-out users are sent to login with no tracking. Signed-in users get the event tracked
     * before the ordering history opens.
     */
    final void openOrderHistory(){
        if(!AppUtils.isLoggedIn(this.activity)) {
            AppUtils.openLogin(false, this.activity);
            return;
        }
        trackEvent("MyOrderHistory");
        OrderSDK.orderHistory(activity);
    }


    /**
     * Follows the same login gate as openOrderHistory, then tracks the event and opens the
     * favourites screen.
     */
    final void openFavOrders(){
        if(!AppUtils.isLoggedIn(this.activity)) {
            AppUtils.openLogin(false, this.activity);
            return;
        }
        trackEvent("MyFavOrder");
        OrderSDK.favorite(activity);
    }


    /**
     * Starts GetKonotorChatSettings on the thread pool with this fragment as its callback.
     * onAPICallStarted and onAPICallFinished then toggle apiCallInProgress, and the finish
     * callback opens Hotline conversations.
     */
    final void openChat() {
        if (AppUtils.isLoggedIn(this.activity)) {
            if (apiCallInProgress) return;
            (new GetKonotorChatSettings(activity.getApplicationContext(), this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            AppUtils.openLogin(false, this.activity);
            return;
        }
    }


    /**
     * Follows the same login gate, then tracks the event and opens the referral screen.
     */
    final void openFreeMeals(){
        if(!AppUtils.isLoggedIn(this.activity)) {
            AppUtils.openLogin(false, this.activity);
            return;
        }
        trackEvent("MyFreeMeals");
        OrderSDK.referral(activity);
    }

    /**
     * When the cached user is missing or has a non-positive id, it falls back to the "user_object"
     * argument. If that is also missing, it returns without opening anything.
     */
    final void openEditProfile() {
        if (!AppUtils.isLoggedIn(this.activity)) {
            AppUtils.openLogin(false, this.activity);
            return;
        }
        trackEvent("EditProfile");
        if (user == null || user.getId() <= 0) {
            (this.user) = (UserProfile) (getArguments().getSerializable("user_object"));
        }

        if (user == null || user.getId() <= 0) {
            return;
        }

        Intent fetchProfile = new Intent(this.activity, EditProfile.class);
        // The name is taken from the stored "username" preference, not from the user object. The
        // other extras come from the user object.
        fetchProfile.putExtra("name", prefs.getString("username", ""));

        fetchProfile.putExtra("bio", user.getBio());
        fetchProfile.putExtra("city", user.get_city());
        fetchProfile.putExtra("city_id", user.getCityId());
        fetchProfile.putExtra("phone", user.get_phone());
        fetchProfile.putExtra("uid", user.getId());
        fetchProfile.putExtra("fb_connect_flag", user.isFacebookConnected());
        fetchProfile.putExtra("fb_name", user.getFacebookName());
        fetchProfile.putExtra("fb_post_flag", user.getPostToFacebookFlag());
        fetchProfile.putExtra("thumb_exists", user.isThumbExists());
        fetchProfile.putExtra("thumb_url", user.get_thumb_image());
        fetchProfile.putExtra("large_url", user.get_large_image());
        fetchProfile.putExtra("twitter_id", user.getTwitterId());
        fetchProfile.putExtra("twitter_name", user.getTwitterName());
        fetchProfile.putExtra("twitter_handle", user.getTwitterHandle());
        fetchProfile.putExtra("twitter_status", user.getTwitterStatus());

        // The vanity URL extra is added only when the value is non-empty, so the edit screen
        // receives no key at all otherwise.
        if (user.getVanityUrl() != null && !user.getVanityUrl().equals("") && user.getVanityUrl().length() > 0)
            fetchProfile.putExtra("vanity_url", user.getVanityUrl());

        this.startActivity(fetchProfile);
    }

    /**
     * Follows the same login gate, then tracks the event and opens the address book.
     */
    final void myAddresses(){
        if (!AppUtils.isLoggedIn(this.activity)) {
            AppUtils.openLogin(false, this.activity);
            return;
        }
        trackEvent("MyAddresses");
        OrderSDK.myAddresses(activity);
    }

    /**
     * Follows the same login gate, then opens connected accounts without asking for a result.
     */
    final void openConnectedAccounts(){
        if (!AppUtils.isLoggedIn(this.activity)) {
            AppUtils.openLogin(false, this.activity);
            return;
        }
        trackEvent("ConnectedAccounts");
        Intent temp = new Intent(this.activity, ConnectedAccounts.class);
        startActivityForResult(temp, -1);
    }

    /**
     * Leaves the existing user untouched when the argument is absent, so a user restored from
     * saved state survives.
     */
    private void loadUserFromArguments() {
        if (getArguments().getSerializable("user_object") != null){
            user = (UserProfile) (getArguments().getSerializable("user_object"));
        }
    }

    /**
     * Only stores the user. The snippet is redrawn on the next updateDrawerVisibility or
     * bindUserSnippet call.
     */
    public void setUser(UserProfile user){
        this.user = user;
    }

    /**
     * Works in three passes. The first sets entries by signed-in state. The second, for signed-in
     * users, applies the ordering switch, the "payment_settings" preference and the credits
     * layout. The third applies the booking flag. For example, with ordering off, the address book
     * made visible in the first pass is hidden again in the second.
     */
    public void updateDrawerVisibility() {
        if (AppUtils.isLoggedIn(this.activity)) {
            // Registers for wallet updates on every signed-in call. onDestroy removes the
            // registration.
            WalletRegistry.addWalletListener(this);
            bindUserSnippet();
            setIconSizes();

            setViewVisible(R.id.drawer_get_started, false);
            setViewVisible(R.id.drawer_sign_in, false);
            setViewVisible(R.id.drawer_others, false);
            setViewVisible(R.id.drawer_about_logged_out, false);
            setViewVisible(R.id.rate_us, false);
            setViewVisible(R.id.shortcuts_label, false);

            setViewVisible(R.id.drawer_rate_us, true);
            setViewVisible(R.id.profile_drawer_label, true);
            setViewVisible(R.id.drawer_edit_profile, true);
            setViewVisible(R.id.drawer_address_book, true);
            setViewVisible(R.id.drawer_connected_accounts, true);

            setViewVisible(R.id.saved_offers_container, true);
            setViewVisible(R.id.recently_viewed_container, true);

            setViewVisible(R.id.drawer_others_label, true);
            setViewVisible(R.id.drawer_zomato_payment, true);
            setViewVisible(R.id.drawer_zomato_credits, true);
            setViewVisible(R.id.drawer_drafts, true);
            setViewVisible(R.id.drawer_suggest, true);
            setViewVisible(R.id.drawer_about, true);
            setViewVisible(R.id.feedback, true);
            setViewVisible(R.id.invite_contact, true);
            setViewVisible(R.id.profile_online_order_label, false);
            setViewVisible(R.id.drawer_order_history, false);
            setViewVisible(R.id.drawer_fav_orders, false);
            setViewVisible(R.id.drawer_order_chat, false);
            setViewVisible(R.id.drawer_order_fragment, false);
            setViewVisible(R.id.drawer_order_free_meals, false);
        } else {

            setViewVisible(R.id.user_snippet_container_my_accounts, false);
            setViewVisible(R.id.profile_online_order_label, false);
            setViewVisible(R.id.drawer_order_history, false);
            setViewVisible(R.id.drawer_fav_orders, false);
            setViewVisible(R.id.drawer_order_chat, false);
            setViewVisible(R.id.drawer_order_fragment, false);
            setViewVisible(R.id.drawer_order_free_meals, false);

            setViewVisible(R.id.shortcuts_label, true);
            setViewVisible(R.id.drawer_get_started, true);
            setViewVisible(R.id.drawer_sign_in, true);
            setViewVisible(R.id.drawer_others, true);
            setViewVisible(R.id.drawer_about_logged_out, true);
            setViewVisible(R.id.rate_us, true);
            setViewVisible(R.id.drawer_rate_us, false);

            setViewVisible(R.id.profile_drawer_label, false);
            setViewVisible(R.id.drawer_edit_profile, false);
            setViewVisible(R.id.drawer_address_book, false);
            setViewVisible(R.id.drawer_connected_accounts, false);

            setViewVisible(R.id.saved_offers_container, false);
            setViewVisible(R.id.recently_viewed_container, false);
            setViewVisible(R.id.feedback, false);

            setViewVisible(R.id.drawer_others_label, false);
            setViewVisible(R.id.drawer_zomato_payment, false);
            setViewVisible(R.id.drawer_zomato_credits, false);
            setViewVisible(R.id.drawer_drafts, false);
            setViewVisible(R.id.drawer_suggest, false);
            setViewVisible(R.id.drawer_about, false);
            // Invite contact stays visible in both states.
            setViewVisible(R.id.invite_contact, true);
        }

        if(AppUtils.isLoggedIn(activity))
        {
            setViewVisible(R.id.logout_container, AppUtils.isLoggedIn(this.activity));
            showTutorial();
            if(AppUtils.getOrderingSwitchState(this.activity))
            {
                setViewVisible(R.id.profile_online_order_label, true);
                setViewVisible(R.id.drawer_order_history, true);
                setViewVisible(R.id.drawer_fav_orders, true);
                setViewVisible(R.id.drawer_order_chat, true);
                setViewVisible(R.id.drawer_order_fragment, true);
                setViewVisible(R.id.drawer_order_free_meals, true);
                setViewVisible(R.id.drawer_address_book, true);
            } else {
                setViewVisible(R.id.profile_online_order_label, false);
                setViewVisible(R.id.drawer_order_history, false);
                setViewVisible(R.id.drawer_fav_orders, false);
                setViewVisible(R.id.drawer_order_chat, false);
                setViewVisible(R.id.drawer_order_fragment, false);
                setViewVisible(R.id.drawer_address_book, false);
            }
            // The payment entry needs both the ordering switch on and "payment_settings" true.
            // When prefs is null, the entry is hidden.
            if(AppUtils.getOrderingSwitchState(this.activity) && prefs != null && prefs.getBoolean("payment_settings",false))
                setViewVisible(R.id.drawer_zomato_payment, true);
            else setViewVisible(R.id.drawer_zomato_payment, false);
            setViewVisible(R.id.zcredits_layout, AppUtils.getOrderingSwitchState(this.activity));
        }
        else {
            setViewVisible(R.id.logout_container, false);
            setViewVisible(R.id.drawer_zomato_payment, false);
        }
        // Table bookings and their label are shown or hidden together, depending on the booking
        // flag.
        if(AppUtils.isBookingEnabled() || AppUtils.isBookingEnabled()){
            setViewVisible(R.id.drawer_table_bookings, true);
            setViewVisible(R.id.table_reservations_label, true);
        } else {
            setViewVisible(R.id.drawer_table_bookings, false);
            setViewVisible(R.id.table_reservations_label, false);
        }
    }

    /**
     * The snippet, its separator and the buttons are hidden when there is no user, the id is
     * negative or the snippet view is missing; an id of 0 still binds. Otherwise the snippet is
     * bound in mode 1, and ShowSnippetRunnable is posted after refreshDelayMs on a Handler for the
     * current thread.
     */
    final void bindUserSnippet(){
        try {
            if(rootView!=null) {
                UserSnippet snippet = (UserSnippet) rootView.findViewById(R.id.user_snippet_my_accounts);
                if (user == null || user.getId() < 0 || snippet == null) {
                    setViewVisible(R.id.user_snippet_container_my_accounts, false);
                    setViewVisible(R.id.user_snippet_seperator, false);
                    setViewVisible(R.id.buttons_container, false);
                } else {
                    snippet.bindUserWithMode(user, 1);
                    setViewVisible(R.id.user_snippet_container_my_accounts, true);
                    new Handler().postDelayed(new ShowSnippetRunnable(this), refreshDelayMs);
                }
            }
        }catch (Exception e){
                e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Icons are square, with a side of one thirtieth of the screen width in integer math. For
     * example, 1080 / 30 = 36 px.
     */
    private void setIconSizes() {
        int bookmarkDimen = (UiUtils.getScreenWidth((Context) getActivity())) / 30;
        loadIconImage(R.drawable.bookmark_red, R.id.bookmark_icon, bookmarkDimen, bookmarkDimen);
        loadIconImage(R.drawable.leaderboard_red, R.id.leader_board_icon, bookmarkDimen, bookmarkDimen);
        loadIconImage(R.drawable.notification_red, R.id.notification_icon, bookmarkDimen, bookmarkDimen);
    }
    /**
     * Refreshes what the drawer shows from outside (RefreshReceiver): the entries for the
     * signed-in state and, for a signed-in user, the unread chat count.
     */
    public void refresh() {
        updateDrawerVisibility();
        if (AppUtils.isLoggedIn(activity)) {
            refreshUnreadCount();
        }
    }

    /**
     * Fills screenWidth if it is not yet set. The badge shows the count as text only when
     * notifications are pending. rootView must already be set.
     */
    public void setNotificationCount(boolean pendingNotifications, int notificationCount) {
        if(screenWidth<=0) screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (pendingNotifications) {
            rootView.findViewById(R.id.notification_count).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.notification_count)).setText("" + notificationCount);
        } else {
            rootView.findViewById(R.id.notification_count).setVisibility(View.GONE);
        }
    }

    /**
     * Each icon gets its own SnippetImageTarget bound to its view id. Load failures are printed
     * and leave the icon unset.
     */
    private void loadIconImage(int resId, int viewId, int width, int height) {
        try {
            SnippetImageTarget imageTarget = new SnippetImageTarget(this,viewId);
            imageTarget.load(getActivity(), resId, width, height, viewId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the app-share flow to SmartShareCardView with the current activity.
     */
    final void openSmartShare() {
        SmartShareCardView.shareZomatoApp(this.activity);
    }


    /**
     * Calls the login helper with true, unlike the false used by the signed-out fallbacks
     * elsewhere.
     */
    final void openLocationPicker() {
        AppUtils.openLogin(true, this.activity);

    }

    final void openFindFriends() {
        Intent temp = new Intent(this.activity, FindFriends.class);
        startActivity(temp);
    }

    /**
     * Opens the booking history and records a tracking event for it.
     */
    final void openTableBooking() {
        BookingLauncher.openBookingHistory(this.activity);
        BookingAnalytics.trackBookingHistory(this.activity.getApplicationContext());
    }


    /**
     * Signed-out users are sent to login instead of the payments screen.
     */
    final void openManagePayments(){
        if(AppUtils.isLoggedIn(activity)) {
            Intent manage_payments = new Intent(this.activity, ManagePayments.class);
            this.startActivity(manage_payments);
        } else
            AppUtils.openLogin(false, this.activity);

    }
    /**
     * Signed-in users get a ZCredits event and then the wallet fragment container, with the app's
     * current city id passed in. app is set in onActivityCreated.
     */
    final void zwallet() {
        if (AppUtils.isLoggedIn(this.activity)) {
            ZTracker.logGAEvent(activity,"O2_DRAWER","ZCredits", ZUtil.isUserLoggedIn(activity) ? "loggedInUser" : "loggedOutUser" );
            Intent walletIntent = new Intent(activity, ZFragmentContainerActivity.class);
            walletIntent.putExtra("ZWalletFragment", true);
            walletIntent.putExtra("zapp_city_id", app.cityId);
            startActivity(walletIntent);

        } else {
            AppUtils.openLogin(false, this.activity);
        }

    }

    final void openSavedOffers() {
        if (AppUtils.isLoggedIn(this.activity)) {
            trackEvent("SavedOffers");
            Intent temp = new Intent(this.activity, SavedOffers.class);
            startActivityForResult(temp, -1);

        } else {
            AppUtils.openLogin(false, this.activity);
        }
    }

    final void openLeaderboard() {
        Intent temp = new Intent(this.activity, ShowLeaderboard.class);
        startActivityForResult(temp, -1);
    }

    /**
     * The user id comes from the stored "uid", which defaults to 0 and is set back to 0 by logout.
     */
    final void openBookmarks() {
        Intent temp = new Intent(this.activity, UserBookmarks.class);
        temp.putExtra("user_id", AppPreferences.getPrefs().getInt("uid", 0));
        startActivity(temp);
    }

    /**
     * Unlike the other launches here, this one passes a non-negative request code (500), so a
     * result is expected from the notifications screen.
     */
    final void openNotifications() {
        Intent temp = new Intent(this.activity, ShowNotification.class).putExtra("source", "UserPage");
        startActivityForResult(temp, 500);
    }

    final void openDrafts() {
        if (AppUtils.isLoggedIn(this.activity)) {
            trackEvent("DrawerDrafts");
            Intent temp = new Intent(this.activity, MyDrafts.class);
            startActivityForResult(temp, -1);

        } else {
            AppUtils.openLogin(false, this.activity);
        }
    }

    final void openSuggest() {
        if (AppUtils.isLoggedIn(this.activity)) {
            Intent temp = new Intent(this.activity, SuggestRestaurant.class);
            startActivity(temp);
        } else {
            AppUtils.openLogin(false, this.activity);
        }

    }

    final void openFeedback() {
        if (AppUtils.isLoggedIn(this.activity)) {
            trackEvent("DrawerFeedback");
            Intent temp = new Intent(this.activity, FeedbackPage.class);
            startActivityForResult(temp, -1);
        } else {
            AppUtils.openLogin(false, this.activity);
        }

    }


    final void aboutus() {
        Intent temp = new Intent(this.activity, AboutUs.class);
        startActivity(temp);
    }

    /**
     * Both exceptions are swallowed, so on a device without a store app the tap does nothing and
     * shows no message.
     */
    final void rateApp() {
        try {
            this.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.application.zomato")));
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
    }

    /**
     * The positive button is wired to NotLoggedInRedirectListener and the negative button to
     * DismissClickListener. The dialog is built with the activity captured in onActivityCreated.
     */
    final void logoutConfirm() {
        new AlertDialog.Builder(activity)
                .setMessage(getResources().getString(R.string.logout_confirm))
                .setPositiveButton(
                        this.getResources().getString(R.string.logout),
                        new NotLoggedInRedirectListener(this))
                .setNegativeButton(
                        getResources().getString(R.string.dialog_cancel),
                        new DismissClickListener(this))
                .create().show();
    }

    /**
     * Every event is sent under the "Home" category with an empty label.
     */
    void trackEvent(String event) {
        AnalyticsTracker.sendEvent(this.activity, "Home", event, "");
    }

}
