/*
 * Sets up Crashlytics through Fabric on a background thread. Reporting is disabled when
 * AppUtils.crashlyticsEnabled is false, and reports are tagged with a version string.
 */
package com.application.zomato.app;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

class CrashlyticsInitTask extends AsyncTask<String, Void, Void> {
    final ZomatoApp app;

    CrashlyticsInitTask(ZomatoApp app) {
        this.app = app;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(!AppUtils.crashlyticsEnabled).build();
            Fabric.with(app.getApplicationContext(), new Crashlytics.Builder().core(core).build());
            Crashlytics.setString("version", "v10.1.1 Live");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
    }
}
