/*
 * Static wrapper over one private Android SharedPreferences file named "application_settings",
 * shared by the whole process. init must run first: the get* methods and edit dereference prefs
 * directly and throw NullPointerException before init, while the put*2 writers skip silently when
 * prefs is null. Every write uses commit, so it persists synchronously before returning. The named
 * accessors pair fixed keys with typed defaults for a tooltip flag, rating counters, a validity
 * value and a feedback flag.
 */
package com.application.zomato.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private static SharedPreferences prefs;

	/**
	 * prefsName holds the file name that init hardcodes, but init never reads this field, so
	 * changing the field alone has no effect.
	 */
	public static String prefsName = "application_settings";

    public static String APP_ID_KEY = "app_id";
	public static void init(Context context) {
		prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		// loadServerSettings runs only after prefs is assigned, so if it reads through this class,
		// the file is already open.
		com.application.zomato.app.AppUtils.loadServerSettings();
	}

	public static SharedPreferences getPrefs() {
		return prefs;
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

    private static void putBoolean2(String key, boolean value){
        if (prefs != null) {
            // commit blocks until the write is stored and returns a success flag, which is
            // discarded here; the other put*2 writers behave the same way.
            prefs.edit().putBoolean(key, value).commit();
        }
    }

	public static void putString2(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).commit();
		}
	}

	public static void putInt2(String key, int value) {
		if (prefs != null) {
			prefs.edit().putInt(key, value).commit();
		}
	}

	public static void putLong2(String key, long value) {
		if (prefs != null) {
			prefs.edit().putLong(key, value).commit();
		}
	}

	public static void setShowOrderTooltip(boolean shouldShow) {
		putBoolean2("show_order_tooltip", shouldShow);
	}

	public static boolean isShowOrderTooltip() {
		// Defaults to false, so the tooltip stays hidden until setShowOrderTooltip(true) has been
		// written.
		return getBoolean("show_order_tooltip", false);
	}

    /**
     * Returns a fresh Editor whose changes persist only once the caller calls commit or apply on
     * it.
     */
    public static SharedPreferences.Editor edit() {
        return prefs.edit();
    }


	public static int getBookmarksCount() {
		return getInt("bookmarks_count_rating", 0);
	}

	public static void setBookmarksCount(int bookmarksCount) {
		putInt2("bookmarks_count_rating", bookmarksCount);
	}

	public static int getReviewsCount() {
		return getInt("reviews_count_rating", 0);
	}

	public static void setReviewsCount(int reviewsCount) {
		putInt2("reviews_count_rating", reviewsCount);
	}

	public static int getPhotosCount() {
		return getInt("photos_count_rating", 0);
	}

	public static void setPhotosCount(int photosCount) {
		putInt2("photos_count_rating", photosCount);
	}

	public static void setAppRatingValidity(long appRatingValidity) {
		putLong2("app_rating_validity", appRatingValidity);
	}

	public static long getAppRatingValidity() {
		// Returns 0L when no validity has been stored.
		return getLong("app_rating_validity", 0L);
	}

	public static boolean isRatingFeedbackGiven() {
		return getBoolean("rating_feedback_given", false);
	}

	public static void setRatingFeedbackGiven(boolean ratingFeedbackGiven) {
		putBoolean2("rating_feedback_given", ratingFeedbackGiven);
	}
}
