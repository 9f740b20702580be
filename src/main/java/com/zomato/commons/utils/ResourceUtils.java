/*
 * Every method reads through one static context stored by init, so calling a getter before init
 * throws because the field is still null. The several dimension methods all return the same pixel
 * size under different names.
 */
package com.zomato.commons.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads the app's resources without a context at hand: the application calls init once at start.
 */
public class ResourceUtils {

    /**
     * Holds the application context, which lives as long as the process, so keeping it in a static
     * field does not pin an activity.
     */
    private static Context context;

    public static void init(Context appContext) {
        // Falls back to the given context when it reports no application context.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static String getString(int id, Object... args) {
        return context.getString(id, args);
    }

    public static String getFormattedString(int id, Object... args) {
        return context.getString(id, args);
    }

    /**
     * The count fills the string's placeholder; the caller picks the singular or plural string.
     */
    public static String getQuantityString(int id, int count) {
        return context.getString(id, count);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int getDimensionPixelSize(int id) {
        // Rounds the dimension to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getDimen(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimension(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimensionInt(int id) {
        return getDimensionPixelSize(id);
    }
}
