/*
 * Mirrors seventeen drawable ids of the app's R class under fixed names for the keyboard code in
 * this package, which then needs no import of the app's R. Names match the R fields one for one,
 * so a renamed resource breaks compilation here rather than at run time.
 */
package com.bosch.myspin.serversdk;

import com.application.zomato.R;

/**
 * Drawable resource ids of the car-mode keyboard, as the app's resource table holds them.
 */
public final class DrawableResources {
    /**
     * Button backgrounds, grouped by the myspin_sdk_button_ prefix.
     */
    public static final int myspin_sdk_button_keyboard_flyin = R.drawable.myspin_sdk_button_keyboard_flyin;
    public static final int myspin_sdk_button_keyboard_flyin_pushed = R.drawable.myspin_sdk_button_keyboard_flyin_pushed;
    public static final int myspin_sdk_button_keyboard_left = R.drawable.myspin_sdk_button_keyboard_left;
    public static final int myspin_sdk_button_keyboard_pushed2 = R.drawable.myspin_sdk_button_keyboard_pushed2;
    public static final int myspin_sdk_button_keyboard_right = R.drawable.myspin_sdk_button_keyboard_right;
    public static final int myspin_sdk_button_left_inactive = R.drawable.myspin_sdk_button_left_inactive;
    public static final int myspin_sdk_button_right_inactive = R.drawable.myspin_sdk_button_right_inactive;
    /**
     * Icons for individual keys, including three caps and two nextpage images.
     */
    public static final int myspin_sdk_icon_button_backspace = R.drawable.myspin_sdk_icon_button_backspace;
    public static final int myspin_sdk_icon_button_key_caps1 = R.drawable.myspin_sdk_icon_button_key_caps1;
    public static final int myspin_sdk_icon_button_key_caps2 = R.drawable.myspin_sdk_icon_button_key_caps2;
    public static final int myspin_sdk_icon_button_key_caps3 = R.drawable.myspin_sdk_icon_button_key_caps3;
    public static final int myspin_sdk_icon_button_key_language = R.drawable.myspin_sdk_icon_button_key_language;
    public static final int myspin_sdk_icon_button_key_nextpage1 = R.drawable.myspin_sdk_icon_button_key_nextpage1;
    public static final int myspin_sdk_icon_button_key_nextpage2 = R.drawable.myspin_sdk_icon_button_key_nextpage2;
    public static final int myspin_sdk_icon_button_keyboard = R.drawable.myspin_sdk_icon_button_keyboard;
    /**
     * Backgrounds of the keyboard itself, as the myspin_sdk_keyboard_ prefix groups them.
     */
    public static final int myspin_sdk_keyboard_back = R.drawable.myspin_sdk_keyboard_back;
    public static final int myspin_sdk_keyboard_flyin = R.drawable.myspin_sdk_keyboard_flyin;

    /**
     * No instances; the class only carries constants.
     */
    private DrawableResources() {
    }
}
