/*
 * Background task that turns a list of string maps into stored analytics payloads in one batch.
 * Under the JumboAnalytics class lock, it loads the stored array and wraps each map with a shared
 * header and the given key. It then writes the array and the raised count back to the shared
 * preferences, empties the input list, and may hand the batch to sendPayloads.
 */
package com.zomato.ui.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.zomato.core.util.StringUtils;
import com.zomato.ui.android.common.Tracker2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PayloadFlushTask extends AsyncTask<Void, Void, Void> {
    final ArrayList payloads;
    final CharSequence session;
    final String key;
    final Context context;

    PayloadFlushTask(final ArrayList payloads, final CharSequence session, final String key, final Context context) {
        this.payloads = payloads;
        this.session = session;
        this.key = key;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null or empty list does nothing, not even the send check.
        if (payloads != null && payloads.size() != 0) {
            try {
                synchronized (JumboAnalytics.class) {
                    JSONArray payloadArray = JumboAnalytics.getPayloads(JumboAnalytics.preferences);
                    // One header is built for the whole batch, so every entry carries the same
                    // timestamp and session id.
                    JSONObject header = StringUtils.isEmpty(session) ? JumboAnalytics.getHeader(JumboAnalytics.preferences) : JumboAnalytics.buildHeader(JumboAnalytics.preferences, session);
                    for (Object payload1 : payloads) {
                        JSONObject value = new JSONObject();
                        // Each element must be a Map of strings; anything else throws a
                        // ClassCastException, which is caught below, and nothing from this batch
                        // is stored.
                        for (Map.Entry<String, String> entry : ((Map<String, String>) payload1).entrySet()) {
                            JumboAnalytics.putIfNotEmpty(value, entry.getKey(), entry.getValue());
                        }
                        final JSONObject payload = new JSONObject();
                        payload.put("key", key);
                        payload.put("value", value);
                        payload.put("url", "");
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("header", header);
                        jsonObject.put("payload", payload.toString());
                        payloadArray.put(jsonObject);
                    }
                    final SharedPreferences.Editor edit = JumboAnalytics.preferences.edit();
                    edit.putString("JUMBO_APP_PAYLOAD", payloadArray.toString());
                    final int size = JumboAnalytics.getPayloadCount(JumboAnalytics.preferences) + payloads.size();
                    JumboAnalytics.setPayloadCount(size, JumboAnalytics.preferences);
                    edit.commit();
                    // Clears the caller's list, which queueMapList passes over by reference.
                    payloads.clear();
                    Tracker2.track("JUMBO", "noOfPayloads " + size);
                    // Unlike storePayload, a stored timestamp of 0 is not excluded here, so before
                    // any clear the elapsed test passes and a send is attempted.
                    if (size >= 20 || System.currentTimeMillis() / 1000 - JumboAnalytics.getLastTimestamp() >= 50) {
                        JumboAnalytics.sendPayloads(context, payloadArray);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Crashlytics.logException(throwable);
            }
        }
        return null;
    }
}
