package com.zomato.gcm;

/**
 * Keys shared by the push messages and the local broadcasts that pass them on to open screens.
 */
public class Constants {

    /**
     * Extra under which a push broadcast carries its parsed payload (a NotificationItem).
     */
    public static final String TAG_OBJECT = "object";
}
