/*
 * Two text weights, bold and regular, for choosing a font weight.
 */
package com.zomato.ui.android.CustomViews;

public enum TextWeight {

    BOLD,
    REGULAR


}
