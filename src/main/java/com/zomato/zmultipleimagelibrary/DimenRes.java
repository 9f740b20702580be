/*
 * Re-exports the app's default_size dimension id as a constant of the image library's package.
 */
package com.zomato.zmultipleimagelibrary;

import com.application.zomato.R;

/**
 * Dimension resource ids used by the multiple image library, taken from the app's resource table.
 */
public final class DimenRes {
    public static final int default_size = R.dimen.default_size;
}
