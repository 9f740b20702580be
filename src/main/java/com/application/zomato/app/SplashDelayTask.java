/*
 * Waits 5,000 ms in the background, then interrupts the location updater on the main thread, but
 * only if active is still true. Setting active to false during the wait skips that. An interrupted
 * sleep ends the wait early.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

class SplashDelayTask extends AsyncTask<Void, Void, Void> {
    final ZomatoApp app;
    boolean active = true;

    SplashDelayTask(ZomatoApp app) {
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (this.active) {
            app.locationUpdater.interruptProcess();
        }
    }
}
