/*
 * Shows a single-choice dialog of a restaurant's phone numbers so the user can pick one to call,
 * and logs the opening of that dialog to analytics. showCallDialog saves its event strings, parses
 * the phone string into a list and, when the checks pass, builds and shows the dialog. The saved
 * strings let onRequestPermissionsResult reopen the dialog with the same arguments once the
 * permission is granted. PhoneChoiceListener and CallPhoneClickListener receive this helper, and
 * the call button also receives the parsed list.
 */
package com.application.zomato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CallHelper
implements ActivityCompat.OnRequestPermissionsResultCallback {
    Activity activity;
    private ZomatoApp app;
    private final String tag = "ZCaller";
    int attempts = 0;
    /**
     * The three event strings are saved by showCallDialog and replayed by
     * onRequestPermissionsResult.
     */
    private String eventAction;
    private String eventLabel;
    private String eventValue;
    private final int maxLength = 20;
    Intent intent;
    /**
     * Result of the last parse; it is null when the phone string had no tokens.
     */
    private ArrayList<String> phoneNumbers;
    private String phoneString;
    private SharedPreferences preferences;
    private int restaurantId;

    public CallHelper(Activity activity, String phoneString, int restaurantId) {
        this.eventAction = "";
        this.activity = activity;
        this.phoneString = phoneString;
        this.app = (ZomatoApp)this.activity.getApplication();
        this.restaurantId = restaurantId;
        this.preferences = AppPreferences.getPrefs();
    }

    /**
     * A null list gives a null dialog, so nothing is shown. The first number (index 0) is
     * preselected. Before Lollipop the app's AlertDialog style is used; otherwise the theme value
     * 2 is passed. The array is sized from the phoneNumbers field, which showCallDialog sets to
     * the same list it passes in here.
     */
    private AlertDialog buildCallDialog(ArrayList<String> arrayList) {
        AlertDialog dialog;
        if (arrayList != null) {
            AlertDialog.Builder builder = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this.activity, R.style.AlertDialog) : new AlertDialog.Builder(this.activity, 2);
            builder.setCancelable(true).setInverseBackgroundForced(true).setSingleChoiceItems(arrayList.toArray(new String[this.phoneNumbers.size()]), 0, new PhoneChoiceListener(this)).setPositiveButton(this.activity.getResources().getString(R.string.dialog_call), new CallPhoneClickListener(this, arrayList)).setNegativeButton(this.activity.getResources().getString(R.string.dialog_cancel), new CallDialogDismissListener(this));
            dialog = builder.create();
        } else {
            dialog = null;
        }
        return dialog;
    }

    private void logCallEvent(String action, String label, String value) {
        AnalyticsTracker.sendEvent(this.activity, action, label, value);
    }

    // Numbers are separated by ':'; at most the first three are used.
    private ArrayList<String> parsePhoneNumbers(String phones) {
        // StringTokenizer skips empty tokens, so "111::222" yields two numbers and a string made
        // only of colons yields none.
        StringTokenizer tokenizer = new StringTokenizer(phones, ":");
        ArrayList<String> result = null;
        // Trace: "111:222:333:444" gives a tokenCount of 4. The loop adds 111, 222 and 333, then
        // sees count 3 and returns those three. An empty string has no tokens, so the method
        // returns null.
        if (tokenizer.hasMoreTokens()) {
            int tokenCount = tokenizer.countTokens();
            ArrayList<String> numbers = new ArrayList<String>();
            int count = 0;
            while (count < tokenCount) {
                if (count >= 3) {
                    return numbers;
                }
                ++count;
                numbers.add(tokenizer.nextToken());
            }
            result = numbers;
            if (numbers == null) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 6 is handled. A first grant result of 0 is
        // PackageManager.PERMISSION_GRANTED and reopens the dialog with the saved strings.
        // Otherwise the legacy rationale dialog is shown for the first permission, and empty
        // arrays do nothing.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                this.showCallDialog(this.eventAction, this.eventLabel, this.eventValue);
                return;
            }
            if (permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(this.activity, permissions[0], 6, true, null);
                return;
            }
        }
    }

    /**
     * The length check runs on the raw string, not on the parsed list, so "123" (3 characters)
     * shows nothing. Analytics are sent only after a dialog has actually been shown.
     */
    public void showCallDialog(String action, String label, String value) {
        this.eventAction = action;
        this.eventLabel = label;
        this.eventValue = value;
        this.phoneNumbers = this.parsePhoneNumbers(this.phoneString);
        if (this.phoneString.length() > 3 && AppUtils.callingEnabled) {
            AlertDialog alertDialog = this.buildCallDialog(this.phoneNumbers);
            if (alertDialog != null) {
                // The window attributes are changed before show() so that the dialog opens with
                // the new height and gravity.
                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                layoutParams.height = -1;
                layoutParams.gravity = 17;
                alertDialog.getWindow().setAttributes(layoutParams);
                alertDialog.show();
                this.logCallEvent(action, label, value);
                JumboAnalytics.trackJEvent(this.activity, JEvent.builder().setCategory("button").setAction("callRestaurant").setLabel(Integer.toString(this.restaurantId)).build());
            }
            return;
        }
    }
}
