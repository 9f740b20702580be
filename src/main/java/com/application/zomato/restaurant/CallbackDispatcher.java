/*
 * Posts a rating result to the handler's thread so the listener runs there. Nothing is posted if
 * the handler or the listener is null.
 */
package com.application.zomato.restaurant;

import android.os.Handler;

public class CallbackDispatcher {
    public static void dispatch(Handler handler, RatingResultListener listener, boolean success, ResultWrapper successResult, RatingValue failureResult) {
        if (handler != null && listener != null) {
            handler.post(new DispatchRunnable(success, listener, successResult, failureResult));
        }
    }
}
