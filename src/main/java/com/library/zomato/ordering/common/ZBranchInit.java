/*
 * Initialization hook that takes a context and does nothing, so calling it has no effect.
 */
package com.library.zomato.ordering.common;

import android.content.Context;

/**
 * Sets up the Branch deep-link SDK for the ordering screens. That SDK is not part of this build,
 * so there is nothing to set up.
 */
public class ZBranchInit {

    public static void initialize(Context context) {
    }
}
