/*
 * Shared state for rating work: a handler on the main looper for posting results, a cancelled flag
 * and the result listener.
 */
package com.application.zomato.restaurant;

import android.os.Handler;
import android.os.Looper;

public abstract class RatingBase {
    Handler handler = new Handler(Looper.getMainLooper());
    protected boolean cancelled = false;
    protected RatingResultListener listener;

    RatingBase() {
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
