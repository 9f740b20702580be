/*
 * Stand-in for Play Services' PendingResult (not served by Maven Central): the answer is known
 * at once and handed to the callback on the main thread, as Play Services does.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The result is fixed when built; unlike this stub, Play Services also offers await and cancel.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
