/*
 * Carries one rating outcome to the handler's thread. There, run calls exactly one of the
 * listener's two methods.
 */
package com.application.zomato.restaurant;

final class DispatchRunnable implements Runnable {
    final boolean positive;
    final RatingResultListener listener;
    final ResultWrapper successResult;
    final RatingValue failureResult;

    DispatchRunnable(boolean success, RatingResultListener listener, ResultWrapper successResult, RatingValue failureResult) {
        this.positive = success;
        this.listener = listener;
        this.successResult = successResult;
        this.failureResult = failureResult;
    }

    @Override
    public void run() {
        // positive picks the branch. Only the matching result reaches the listener, and the other
        // result is ignored.
        if (this.positive) {
            this.listener.onRatingSucceeded(this.successResult);
        } else {
            this.listener.onRatingFailed(this.failureResult);
        }
    }
}
