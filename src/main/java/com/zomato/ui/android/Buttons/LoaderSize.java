/*
 * Names the four loader button sizes; ZLoaderButton maps its size attribute onto these.
 */
package com.zomato.ui.android.Buttons;

public enum LoaderSize {
    DEFAULT,
    MINI,
    LARGE,
    LARGEST
}
