/*
 * Runnable that ImageGestureListener posts on a delay to clear the image view's tapFlag when no
 * second tap arrives in time.
 */
package com.application.zomato.gallery;

class ResetFlagRunnable implements Runnable {
    final ImageGestureListener listener;

    ResetFlagRunnable(final ImageGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.view != null) {
            this.listener.view.tapFlag = false;
        }
    }
}
