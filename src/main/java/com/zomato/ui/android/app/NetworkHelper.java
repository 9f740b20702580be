/*
 * Holds the process Application in a static field and classifies the active network as a text
 * label. setContext must run before getApplication returns anything but null; it accepts any
 * context and keeps that context's application. getConnectionType queries ConnectivityManager and,
 * for cellular links, delegates to getMobileNetworkType, which reads the radio technology from
 * TelephonyManager.
 */
package com.zomato.ui.android.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkHelper {

    /**
     * Shared by all callers; stays null until setContext is called.
     */
    private static Application application;

    /**
     * Stores the application that the given context belongs to.
     */
    public static void setContext(Context context) {
        // An Application is its own application context, so it is stored directly; other contexts
        // are resolved through getApplicationContext.
        if(context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Describes the active connection, or returns "Not connected" when there is none
     * @param context
     * @return
     */
    public static String getConnectionType(Context context) {

        // The context only needs to reach the connectivity service; it need not be the one given
        // to setContext.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives "Not connected", an active network other than Wi-Fi or mobile
        // gives "Unknown", and mobile gives "mobile_" plus the radio type.
        String connectionType = "Not connected";
        if (networkInfo != null) {
            connectionType = "Unknown";
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionType = "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For example, an LTE link yields "mobile_LTE ", keeping the trailing space the
                // mobile label carries.
                connectionType = "mobile_" + getMobileNetworkType(context);
            }
        }
        return connectionType;
    }

    public static String getMobileNetworkType(Context context) {
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = teleMan.getNetworkType();
        // Most labels end in a space, while "1xRTT" and "CDMA" do not; any network type not
        // matched below keeps this "UNKNOWN " default.
        String carrier = "UNKNOWN ";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                carrier = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                carrier = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                carrier = "EDGE ";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                carrier = "EVDO_0 ";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                carrier = "EVDO_A ";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                carrier = "GPRS ";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                carrier = "HSDPA ";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                carrier = "HSPA ";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                carrier = "HSUPA ";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                carrier = "UMTS ";
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                carrier = "EHRPD ";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                carrier = "EVDO_B ";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                carrier = "HSPAP ";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                carrier = "IDEN ";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                carrier = "LTE ";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                carrier = "UNKNOWN ";
                break;
        }

        return carrier;
    }

}
