/*
 * Lets the user view and change push and email notification preferences, each shown as a toggle
 * icon. onCreate builds a translucent result dialog, binds the toggles, wires the retry and
 * enable-all listeners, and starts loading the stored preferences in the background. Every toggle
 * change, whether from viewClicked or setAllToggles, ends in updateSubmitButton. That method
 * snapshots the toggles with collectPreferences and compares the snapshot with savedPreferences to
 * slide the submit button in or out. submit shows the dialog and runs the save task, and the two
 * schedule methods post delayed dialog tasks on one background thread.
 */
package com.application.zomato.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.SettingsResponse;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.ui.android.Buttons.ZToggleButtonIcon;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EmailNotifications extends ZBaseAppCompactActivity {

    private ZomatoApp app;
    private int screenWidth;

    /**
     * Same object as this activity; used as the context for loading animations.
     */
    final Context context = this;
    SharedPreferences prefs;

    /**
     * One dialog holds three state layouts (success, loading, failure), which are shown or hidden
     * inside it rather than swapped for separate dialogs.
     */
    Dialog resultDialog;
    LinearLayout successLayout;
    TextView successSubtitle;
    LinearLayout failureLayout;
    LinearLayout loadingLayout;

    /**
     * Baseline that the current toggles are compared against. While it is null, updateSubmitButton
     * skips everything, including refreshing the enable-all toggle.
     */
    SettingsResponse savedPreferences;

    /**
     * Derived state only: it is checked when all thirteen other toggles are on, and
     * collectPreferences does not read it.
     */
    ZToggleButtonIcon enableAllToggle;
    ZToggleButtonIcon reviewPushToggle;
    ZToggleButtonIcon photosPushToggle;
    ZToggleButtonIcon followPushToggle;
    ZToggleButtonIcon friendsPushToggle;
    ZToggleButtonIcon updatePushToggle;
    ZToggleButtonIcon socialPushToggle;

    ZToggleButtonIcon reviewEmailToggle;
    ZToggleButtonIcon photosEmailToggle;
    ZToggleButtonIcon followEmailToggle;
    ZToggleButtonIcon friendsEmailToggle;
    ZToggleButtonIcon updateEmailToggle;
    ZToggleButtonIcon socialEmailToggle;

    ZToggleButtonIcon newsletterEmailToggle;

    /**
     * Tracks whether the slide-in has run, so each slide animation plays once per change of state
     * rather than on every toggle.
     */
    boolean submitButtonShown = false;

    /**
     * A single thread runs the delayed dialog tasks one after another, off the main thread.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    boolean submitPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_notifications);

        app = (ZomatoApp) getApplication();
        prefs = AppPreferences.getPrefs();
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        // Translucent theme and no title bar, so only the layout content appears over the screen.
        resultDialog = new Dialog(this, android.R.style.Theme_Translucent);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.resultdialog);

        successLayout = (LinearLayout) resultDialog.findViewById(R.id.Success);
        loadingLayout = (LinearLayout) resultDialog.findViewById(R.id.Loading);
        failureLayout = (LinearLayout) resultDialog.findViewById(R.id.Failure);
        successSubtitle = (TextView) resultDialog.findViewById(R.id.Success_Subtitle);

        // Only the failure state is hidden here; the success and loading layouts keep the
        // visibility the layout file gives them.
        failureLayout.setVisibility(View.GONE);

        setUpActionBarWithTitle(R.string.notification_preferences);
        // Must run after the dialog views above are looked up, because initViews pads
        // successSubtitle and reads failureLayout.
        initViews();
        NoContentView retryContainer = (NoContentView) findViewById(R.id.email_notifications_retry_container)
                .findViewById(R.id.email_notifications_retry_container);
        retryContainer.setOnRefreshClickListener(new RetryClickListener(this));
        findViewById(R.id.enable_all_layout).setOnClickListener(new EnableAllClickListener(this));
        // Runs on the thread pool, so it does not wait behind other AsyncTasks; retry starts a
        // fresh task the same way.
        new LoadPreferencesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sets all thirteen push and email toggles, with green text for on and dark grey for off. The
     * enable-all icon is only refreshed through updateSubmitButton, so it stays unchanged while
     * savedPreferences is null.
     */
    final void setAllToggles(boolean isChecked) {
        if (isChecked) {
            reviewPushToggle.setChecked(true);
            reviewPushToggle.setTextColor(getResources().getColor(R.color.color_green));
            photosPushToggle.setChecked(true);
            photosPushToggle.setTextColor(getResources().getColor(R.color.color_green));
            followPushToggle.setChecked(true);
            followPushToggle.setTextColor(getResources().getColor(R.color.color_green));
            friendsPushToggle.setChecked(true);
            friendsPushToggle.setTextColor(getResources().getColor(R.color.color_green));
            updatePushToggle.setChecked(true);
            updatePushToggle.setTextColor(getResources().getColor(R.color.color_green));
            socialPushToggle.setChecked(true);
            socialPushToggle.setTextColor(getResources().getColor(R.color.color_green));
            reviewEmailToggle.setChecked(true);
            reviewEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            photosEmailToggle.setChecked(true);
            photosEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            followEmailToggle.setChecked(true);
            followEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            friendsEmailToggle.setChecked(true);
            friendsEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            updateEmailToggle.setChecked(true);
            updateEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            socialEmailToggle.setChecked(true);
            socialEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            newsletterEmailToggle.setChecked(true);
            newsletterEmailToggle.setTextColor(getResources().getColor(R.color.color_green));
            // Called once after every toggle is set, so the comparison sees the final state.
            updateSubmitButton();
        } else {
            reviewPushToggle.setChecked(false);
            reviewPushToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            photosPushToggle.setChecked(false);
            photosPushToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            followPushToggle.setChecked(false);
            followPushToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            friendsPushToggle.setChecked(false);
            friendsPushToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            updatePushToggle.setChecked(false);
            updatePushToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            socialPushToggle.setChecked(false);
            socialPushToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            reviewEmailToggle.setChecked(false);
            reviewEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            photosEmailToggle.setChecked(false);
            photosEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            followEmailToggle.setChecked(false);
            followEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            friendsEmailToggle.setChecked(false);
            friendsEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            updateEmailToggle.setChecked(false);
            updateEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            socialEmailToggle.setChecked(false);
            socialEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            newsletterEmailToggle.setChecked(false);
            newsletterEmailToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
            updateSubmitButton();
        }
    }

    private void initViews() {
        enableAllToggle = (ZToggleButtonIcon) findViewById(R.id.enable_all_icon);
        reviewPushToggle = (ZToggleButtonIcon) findViewById(R.id.review_push_notification_icon);
        photosPushToggle = (ZToggleButtonIcon) findViewById(R.id.photos_push_notification_icon);
        followPushToggle = (ZToggleButtonIcon) findViewById(R.id.follow_push_notification_icon);
        friendsPushToggle = (ZToggleButtonIcon) findViewById(R.id.friends_push_notification_icon);
        updatePushToggle = (ZToggleButtonIcon) findViewById(R.id.update_push_notification_icon);
        socialPushToggle = (ZToggleButtonIcon) findViewById(R.id.social_push_notification_icon);

        reviewEmailToggle = (ZToggleButtonIcon) findViewById(R.id.reviews_email_icon);
        photosEmailToggle = (ZToggleButtonIcon) findViewById(R.id.photos_email_icon);
        followEmailToggle = (ZToggleButtonIcon) findViewById(R.id.follow_email_icon);
        friendsEmailToggle = (ZToggleButtonIcon) findViewById(R.id.friends_email_icon);
        updateEmailToggle = (ZToggleButtonIcon) findViewById(R.id.update_email_icon);
        socialEmailToggle = (ZToggleButtonIcon) findViewById(R.id.social_email_icon);

        newsletterEmailToggle = (ZToggleButtonIcon) findViewById(R.id.newsletter_email_icon);

        // Horizontal padding is one twentieth of the screen width on each side; for example, 1080
        // px gives 54 px.
        successSubtitle.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

        // Looked up inside the dialog's failure layout, not the activity's content view.
        View failureSubtitle = failureLayout.findViewById(R.id.Failure_Subtitle);
        failureSubtitle.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
    }

    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /***
     * setting preferences
     *
     * @param currentView the view
     */
    public void viewClicked(View currentView) {

        ViewGroup view = (ViewGroup) currentView;
        int count = view.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = view.getChildAt(i);
            if (child instanceof ZToggleButtonIcon) {
                ZToggleButtonIcon icon = (ZToggleButtonIcon) child;
                icon.setChecked(!icon.isChecked());
                if (icon.isChecked()) {
                    icon.setTextColor(getResources().getColor(R.color.color_green));
                } else {
                    icon.setTextColor(getResources().getColor(R.color.color_darkest_grey));
                }
                updateSubmitButton();
            }
        }
    }

    /***
     * toggle method for EnableAll button
     */
    public void updateEnableAllToggle() {
        // True as soon as any one toggle is off, so enable-all is checked only when all thirteen
        // are on.
        boolean toggleState = !reviewPushToggle.isChecked()
                || !photosPushToggle.isChecked()
                || !followPushToggle.isChecked()
                || !friendsPushToggle.isChecked()
                || !updatePushToggle.isChecked()
                || !socialPushToggle.isChecked()
                || !reviewEmailToggle.isChecked()
                || !photosEmailToggle.isChecked()
                || !followEmailToggle.isChecked()
                || !friendsEmailToggle.isChecked()
                || !updateEmailToggle.isChecked()
                || !socialEmailToggle.isChecked()
                || !newsletterEmailToggle.isChecked();
        if (toggleState) {
            enableAllToggle.setChecked(false);
            enableAllToggle.setTextColor(getResources().getColor(R.color.color_darkest_grey));
        } else {
            enableAllToggle.setChecked(true);
            enableAllToggle.setTextColor(getResources().getColor(R.color.color_green));
        }
    }

    /***
     * used to show or hide the submit button
     */
    public void updateSubmitButton() {
        if (savedPreferences != null) {
            updateEnableAllToggle();
            SettingsResponse newCollection = collectPreferences();
            if (comparePreferences(savedPreferences, newCollection)) {
                if (submitButtonShown) {
                    findViewById(R.id.submit_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.extra_bottom_space).setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
                    anim.setAnimationListener(new SubmitAnimationListener(this));
                    findViewById(R.id.submit_button).startAnimation(anim);
                    submitButtonShown = false;
                }
            } else {
                if (!submitButtonShown) {
                    findViewById(R.id.submit_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.extra_bottom_space).setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
                    findViewById(R.id.submit_button).startAnimation(anim);
                    submitButtonShown = true;
                }
            }
        }
    }

    /***
     * used to collect all the preferences
     *
     * @return SettingsResponse the preferences
     */
    private SettingsResponse collectPreferences() {
        final SettingsResponse collected = new SettingsResponse();
        collected.setEmailZomatoUpdates(updateEmailToggle.isChecked() ? 1 : 0);
        collected.setEmailReviewActivity(reviewEmailToggle.isChecked() ? 1 : 0);
        collected.setEmailPhotoActivity(photosEmailToggle.isChecked() ? 1 : 0);
        collected.setEmailUserFollow(followEmailToggle.isChecked() ? 1 : 0);
        collected.setEmailFriendJoined(friendsEmailToggle.isChecked() ? 1 : 0);
        collected.setEmailActivityActivity(socialEmailToggle.isChecked() ? 1 : 0);
        collected.setEmailWeeklyNewsletter(newsletterEmailToggle.isChecked() ? 1 : 0);

        collected.setDeviceZomatoUpdates(updatePushToggle.isChecked() ? 1 : 0);
        collected.setDeviceReviewActivity(reviewPushToggle.isChecked() ? 1 : 0);
        collected.setDevicePhotoActivity(photosPushToggle.isChecked() ? 1 : 0);
        collected.setDeviceUserFollow(followPushToggle.isChecked() ? 1 : 0);
        collected.setDeviceFriendJoined(friendsPushToggle.isChecked() ? 1 : 0);
        collected.setDeviceActivityActivity(socialPushToggle.isChecked() ? 1 : 0);

        return collected;
    }

    /***
     * used to compare saved preferences and changed preferences
     *
     * @param saved the saved preferences
     * @param collected the changed preferences
     */
    private boolean comparePreferences(SettingsResponse saved, SettingsResponse collected) {
        return saved.getEmailReviewActivity() == collected.getEmailReviewActivity() &&
                saved.getEmailPhotoActivity() == collected.getEmailPhotoActivity() &&
                saved.getEmailUserFollow() == collected.getEmailUserFollow() &&
                saved.getEmailFriendJoined() == collected.getEmailFriendJoined() &&
                saved.getEmailZomatoUpdates() == collected.getEmailZomatoUpdates() &&
                saved.getEmailActivityActivity() == collected.getEmailActivityActivity() &&
                saved.getEmailWeeklyNewsletter() == collected.getEmailWeeklyNewsletter() &&
                saved.getDeviceReviewActivity() == collected.getDeviceReviewActivity() &&
                saved.getDevicePhotoActivity() == collected.getDevicePhotoActivity() &&
                saved.getDeviceFriendJoined() == collected.getDeviceFriendJoined() &&
                saved.getDeviceUserFollow() == collected.getDeviceUserFollow() &&
                saved.getDeviceActivityActivity() == collected.getDeviceActivityActivity() &&
                saved.getDeviceZomatoUpdates() == collected.getDeviceZomatoUpdates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed here and returns true; any other item goes to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The dialog is shown before the save task starts, so it is already visible while the request
     * runs.
     */
    public void submit(View button) {
        resultDialog.show();
        new SubmitPreferencesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the hide task to run 500 ms later on the scheduler thread, not on the main thread.
     */
    void scheduleDialogHide () {
        HideDialogTask hideTask = new HideDialogTask(this);
        scheduler.schedule(hideTask, 500, TimeUnit.MILLISECONDS);
    }

    void scheduleDialogFinish () {
        FinishDialogTask finishTask = new FinishDialogTask(this);
        // Posts the finish task to run 1000 ms later, twice the hide delay, on the same scheduler
        // thread.
        scheduler.schedule(finishTask, 1000l, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a new task each time, because an AsyncTask instance can execute only once.
     */
    public void retry(View view) {
        new LoadPreferencesTask(EmailNotifications.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
