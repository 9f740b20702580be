/*
 * Static helpers that read device facts from Build, check an Activity's lifecycle, fetch an
 * advertising id and open a URL. None of them keep state, so they can be called in any order.
 * Several methods are thin aliases: isLollipopOrAbove returns isLollipopOrLater, and
 * isActivityFinishing and isReady both build on isActivityDead.
 */
package com.zomato.core.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.URLEncoder;
import java.util.UUID;

public class DeviceUtils {
    public static String getSourceParams() {
        String sourceParams = "";
        try {
            // Manufacturer, brand and model are URL-encoded because they can hold spaces or
            // symbols, so a model like "Pixel 5" becomes "Pixel+5". The release string is appended
            // unencoded.
            sourceParams = "&source=android_market&version=" + Build.VERSION.RELEASE + "&device_manufacturer=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8") + "&device_brand=" + URLEncoder.encode(Build.BRAND, "UTF-8") + "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

            // Values incomplete
            sourceParams = "&source=android_market&version=" + Build.VERSION.RELEASE;
        }
        return sourceParams;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A null activity counts as dead. Before API 17, isDestroyed stays false, so only
     * isFinishing decides there.
     */
    public static boolean isActivityDead(Activity activity) {
        // Starts as dead, so a null activity returns true without any method being called on it.
        boolean isDead = true;
        if (activity != null) {
            boolean isFinishing = activity.isFinishing();
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isDestroyed = activity.isDestroyed();
            }
            // The activity is dead if it is finishing or destroyed.
            if (isFinishing || isDestroyed) {
                isDead = true;
            } else {
                isDead = false;
            }
        }
        return isDead;
    }

    public static boolean isLgJellyBean() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // True only on API 17 with a manufacturer name that begins with "lg" in any case. A
            // missing manufacturer throws inside the try and yields false.
            return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && manufacturer.toLowerCase().startsWith("lg");
        } catch( Exception e ) {
            return false;
        }
    }

    public static String getAdvertisingId(Context context) {
        String advertisingId;
        try {
            // Any exception from the Play services lookup falls through to the catch, so the
            // method never returns null and never throws.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = adInfo.getId();
            if (advertisingId == null || advertisingId.length() == 0) {
                // A null or empty id is treated like a failed lookup and replaced with a fresh
                // random UUID. That UUID is not stored, so each such call returns a different
                // value.
                advertisingId = generateUuid();
            }
        } catch (Exception e) {
            advertisingId = generateUuid();
        }
        return advertisingId;
    }

    private static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Only ActivityNotFoundException is caught here. Other exceptions, such as one raised
            // by Uri.parse on a null url, reach the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isLollipopOrAbove() {
        return isLollipopOrLater();
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isActivityDead(activity);
    }

    /**
     * An activity is ready for UI work while it is not dead (see isActivityDead).
     */
    public static boolean isReady(Activity activity) {
        return !isActivityDead(activity);
    }
}
