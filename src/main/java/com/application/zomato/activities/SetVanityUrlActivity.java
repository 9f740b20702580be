/*
 * Lets the user type a handle, asks them to confirm it in an alert, and then shows a full-screen
 * translucent result dialog while a background task submits the typed text. onCreate builds the
 * dialog and looks up its success, loading and failure panels, which setupHeader and submitHandle
 * use later. The confirm and header listeners, the submit task and the delayed runnables each get
 * this activity, and the two scheduling methods run those runnables on a private single-thread
 * scheduler after two seconds.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.prefs.AppPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SetVanityUrlActivity extends ZBaseAppCompactActivity {
    private SharedPreferences preferences;
    /**
     * Screen size in pixels, read once at creation; only width is used, as side padding for the
     * dialog subtitles.
     */
    int width, height;
    Dialog resultDialog;
    LinearLayout successLayout, loadingLayout, failureLayout;
    TextView successSubtitle;
    /**
     * Scheduled runnables run on this scheduler's own thread, not on the UI thread.
     */
    private final ScheduledExecutorService
            scheduler = Executors.newSingleThreadScheduledExecutor();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_vanity_layout);
        preferences = AppPreferences.getPrefs();
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        resultDialog = new Dialog(this, android.R.style.Theme_Translucent);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.resultdialog);
        successLayout = ((LinearLayout) resultDialog.findViewById(R.id.Success));
        loadingLayout = ((LinearLayout) resultDialog.findViewById(R.id.Loading));
        failureLayout = ((LinearLayout) resultDialog.findViewById(R.id.Failure));
        successSubtitle = ((TextView) resultDialog.findViewById(R.id.Success_Subtitle));
        // Only the failure panel is hidden here; submitHandle sets all three panels each time
        // before showing the dialog.
        failureLayout.setVisibility(View.GONE);
        // Must come after the dialog views are found, because setupHeader pads successSubtitle and
        // the failure subtitle.
        setupHeader();
    }
    public void setupHeader() {
        findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.header_button_right).findViewById(R.id.header_button_right_next)).setText(getResources().getString(R.string.done));
        findViewById(R.id.header).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.height48)));
        findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.color_red));
        ((TextView)findViewById(R.id.header_text)).setText(getResources().getString(R.string.set_handle));
        // A twentieth of the screen width on each side, for example 54 px on a 1080 px wide
        // screen.
        successSubtitle.setPadding(width/20,0,width/20,0);
        failureLayout.findViewById(R.id.Failure_Subtitle).setPadding(width/20,0,width/20,0);
        findViewById(R.id.header_button_right).setOnClickListener(new HeaderButtonClickListener(this));
    }
    public void goBack(View view) {
        hideKeyboard();
        onBackPressed();
    }
    private void hideKeyboard() {
        try {
            // With no focused view or no window token there is nothing to hide, so the call is
            // skipped.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        } catch (Exception e) {
            // Any failure while hiding the keyboard is only printed, so navigation still goes
            // ahead.
            e.printStackTrace();
        }
    }

    /**
     * The confirmation message includes the handle text as it is when the alert opens; what Yes
     * and No do is left to their listeners.
     */
    public void proceed(View view) {
        try {
            hideKeyboard();
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(getResources().getString(R.string.logout_confirm))
                    .setMessage(getResources().getString(R.string.handle_confirm_message,
                            ((EditText)findViewById(R.id.handle_edit_text)).getText().toString()))
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.alternate_phone_dialog_yes), new ConfirmYesListener(this))
                    .setNegativeButton(getResources().getString(R.string.alternate_phone_dialog_no), new ConfirmNoListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the dialog to the loading state before showing it, so a panel from an earlier attempt
     * does not stay visible.
     */
    public void submitHandle() {
        successLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        resultDialog.show();
        // The thread pool executor lets this task run alongside other AsyncTasks rather than queue
        // behind them.
        new HandleSubmitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ((EditText) findViewById(R.id.handle_edit_text)).getText().toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    void scheduleDelayedHandleAction(String responseHandle) {
        Runnable findHandleAvailability = new DelayedHandleRunnable(this, responseHandle);
        // Runs the handle runnable two seconds after this call.
        scheduler.schedule(findHandleAvailability, 2,
                TimeUnit.SECONDS);
    }

    void scheduleDelayedDismiss() {
        Runnable dismissDialog = new DelayedDismissRunnable(this);
        // 2000 ms is the same two-second delay as the handle action, given in milliseconds.
        scheduler.schedule(dismissDialog, 2000L,
                TimeUnit.MILLISECONDS);
    }

}
