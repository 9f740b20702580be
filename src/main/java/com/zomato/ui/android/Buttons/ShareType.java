/*
 * Names the share targets ZShareButton can show: Facebook, Twitter or custom.
 */
package com.zomato.ui.android.Buttons;

public enum ShareType {
    FACEBOOK,
    TWITTER,
    CUSTOM
}
