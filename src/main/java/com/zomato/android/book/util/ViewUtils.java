/*
 * Static helpers. The only state is a set of activities marked active, which isActivityActive
 * checks together with isFinishing; the other methods work on their arguments alone.
 */
package com.zomato.android.book.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screen helpers: which booking screens are in the foreground, pixel sizes, email checks and
 * sharing.
 */
public class ViewUtils {

    /**
     * Weak keys, so an activity that is never marked inactive is still dropped once it is garbage
     * collected instead of being held here.
     */
    private static final Set<Activity> activeActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static void markActivityActive(Activity activity) {
        activeActivities.add(activity);
    }

    public static void markActivityInactive(Activity activity) {
        activeActivities.remove(activity);
    }

    /**
     * True while the activity is resumed, so late results are not applied to a screen that has
     * gone.
     */
    public static boolean isActivityActive(Activity activity) {
        // An activity still marked active but already finishing counts as inactive.
        return activity != null && !activity.isFinishing() && activeActivities.contains(activity);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 3dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isValidEmail(String email) {
        // Null and empty input are rejected before the pattern is tried.
        return email != null && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens the share chooser with the text; the subject carries the shorter social text.
     */
    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
