/*
 * Starts a new analytics session when the app comes back after a long pause. Every activity pause
 * hands the preferences to JumboAnalytics.recordPause, and every resume reads
 * PREFS_LAST_PAUSE_TIME from those same preferences to decide whether to report an app open.
 */
package com.application.zomato.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.application.zomato.prefs.AppPreferences;
import com.zomato.ui.android.analytics.JumboAnalytics;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  @Override
  public void onActivityResumed(Activity activity) {
    long now = System.currentTimeMillis();
    long pauseTime = AppPreferences.getPrefs().getLong("PREFS_LAST_PAUSE_TIME", -1);
    long diff = now - pauseTime;

    // Example: a pause 31 minutes ago gives 1,860,000 ms, above 1,800,000, so the session resets.
    // Exactly 30 minutes, a negative difference, or a quicker move between activities reports
    // nothing.
    if (pauseTime != -1 && diff > 30 * 60 * 1000) {
      JumboAnalytics.resetSessionId();
      JumboAnalytics.trackAppOpened(activity, "home_screen");
    } else if (pauseTime == -1) {
      JumboAnalytics.trackAppOpened(activity, "home_screen");
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
    JumboAnalytics.recordPause(AppPreferences.getPrefs());
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }
}
