/*
 * Holds one shared helper instance, created by createInstance2 and returned by getInstance2. Its
 * showcase operations return fixed results: shouldShow and isShowing are false, and showShowcase
 * returns null.
 */
package com.application.zomato.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.application.zomato.firstRunOverlay.ShowcaseView;
import com.crashlytics.android.Crashlytics;

public class ShowcaseHelper {

    private static ShowcaseHelper instance;
    protected Context context;
    private ShowcaseView showcaseView = null;
    private boolean shown = false;

    private ShowcaseHelper() {
    }

    private ShowcaseHelper(Context context) {
        this.context = context;
        init();
    }

    /**
     * Each call replaces the shared instance, which keeps the given context for its lifetime.
     */
    public static ShowcaseHelper createInstance2(Context context) {
            instance = new ShowcaseHelper(context);
            return instance;
    }

    /**
     * Throws RuntimeException until createInstance2 has run at least once.
     */
    public static ShowcaseHelper getInstance2() {
        if (instance == null) {
            throw new RuntimeException("createInstance() must be called before getInstance()");
        }
        return instance;
    }

    public void init() {
    }

    public void trackEvent(String eventName) {

    }

    /**
     * Returns false for any id, so callers that check this first never reach showShowcase.
     */
    public boolean shouldShow(Context context, int showcaseId) {
        return false;
    }

    /**
     * Clears showcaseView and returns it, so the result is null. The arguments are not read.
     */
    public ShowcaseView showShowcase(Activity activity, View viewToPoint, String key, String title, String text, int alignment) {
        try {
            showcaseView = null;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return showcaseView;
    }

    public boolean isShowing() {
        return false;
    }
}
