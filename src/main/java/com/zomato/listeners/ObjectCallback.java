/*
 * Single-method callback delivering one result object, which may be null.
 */
package com.zomato.listeners;

import android.support.annotation.Nullable;

public interface ObjectCallback {
    void onResult(@Nullable Object result);
}
