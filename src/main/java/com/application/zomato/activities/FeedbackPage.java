/*
 * Holds a message box and a send button. send ignores a message that trims to nothing, disables
 * the button and starts FeedbackSubmitTask. That task reads the message and device details from
 * this screen, and the stored email from prefs. On failure it re-enables the button; on success it
 * closes the screen.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.prefs.AppPreferences;

/**
 * Lets the user send feedback about the app: a message, sent with the user's email and the
 * device's details (FeedbackSubmitTask). Send works only once something is typed.
 */
public class FeedbackPage extends ZBaseAppCompactActivity {

    /**
     * Read by FeedbackSubmitTask for the stored "email" value.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_page);
        prefs = AppPreferences.getPrefs();
        setUpActionBarWithTitle(getResources().getString(R.string.feedback_hint));
        findViewById(R.id.feedback_send).setOnClickListener(new FeedbackSendClickListener(this));
    }

    /**
     * The typed message, trimmed.
     */
    final String getMessage() {
        // Input made only of whitespace trims to "", which send treats as nothing typed.
        return ((EditText) findViewById(R.id.feedback_message)).getText().toString().trim();
    }

    /**
     * The device and app details sent with the message.
     */
    final String buildDeviceInfo() {
        String version = "";
        // If the package lookup throws, version stays "" and the details are still sent, ending in
        // "App ".
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", App " + version;
    }

    final void send() {
        if (getMessage().length() == 0)
            return;
        // Disabled so a second tap cannot post twice while one post is pending; FeedbackSubmitTask
        // turns it back on only after a failure.
        findViewById(R.id.feedback_send).setEnabled(false);
        new FeedbackSubmitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
