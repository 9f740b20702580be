/*
 * Queues analytics events in SharedPreferences and hands them off in batches. Each track method
 * turns its input into a JSON value. storePayload then wraps that value with a header built from
 * stored device, user and session data, appends it to the JSON array kept under JUMBO_APP_PAYLOAD
 * and bumps a count. Once the count reaches 20, or 50 seconds have passed since the last clear,
 * sendPayloads passes the array to the PayloadListener if the network is up, then clears the store
 * and records the time. init sets the preferences and listener that storePayload and sendPayloads
 * read, and PayloadFlushTask shares both the preferences field and the class lock.
 */
package com.zomato.ui.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;
import com.zomato.core.util.StringUtils;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.Tracker2;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JumboAnalytics {

    /**
     * Package-visible so PayloadFlushTask reads and writes the same store; it is also set lazily
     * by ensurePreferences.
     */
    static SharedPreferences preferences;
    private static Context appContext;
    private static PayloadListener payloadListener;

    // The given context must implement PayloadListener.
    public static void init(final Context context, final SharedPreferences pref) {
        appContext = context;
        preferences = pref;
        // Batches from sendPayloads are delivered to this listener.
        payloadListener = (PayloadListener) appContext;
    }

    public static int getPayloadCount(SharedPreferences preferences) {
        // Counts the entries added since the last clear; it is stored separately and is not
        // derived from the array's length.
        return preferences.getInt("PAYLOAD_COUNT_KEY", 0);
    }

    public static void setPayloadCount(final int size, SharedPreferences preferences) {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PAYLOAD_COUNT_KEY", size);
        // commit() writes synchronously, so the count is saved before the caller continues.
        edit.commit();
    }

    @NonNull
    public static JSONArray getPayloads(SharedPreferences preferences) {
        JSONArray array = new JSONArray();
        try {
            final String appPayloadString = preferences.getString("JUMBO_APP_PAYLOAD", "");
            // A missing or unparsable stored value yields an empty array, so the next store
            // overwrites the corrupt text with just the new entry.
            array = (StringUtils.isEmpty((CharSequence) appPayloadString)) ? new JSONArray() : new JSONArray(appPayloadString);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Crashlytics.logException(throwable);
        }
        return array;
    }

    public static void trackJEvent(final Context context, final JEvent jEvent, final String url,
                                   final String session) {
        // A null event is rejected before the try block, so this exception reaches the caller
        // instead of being logged.
        if (jEvent == null) throw new IllegalArgumentException("JEvent can't be null");
        try {
            final JSONObject jsonObject = new JSONObject();
            // ename is put without the emptiness check; the six slots are added only when
            // non-empty.
            jsonObject.put("ename", jEvent.eventName);
            putIfNotEmpty(jsonObject, "var1", jEvent.var1);
            putIfNotEmpty(jsonObject, "var2", jEvent.var2);
            putIfNotEmpty(jsonObject, "var3", jEvent.var3);
            putIfNotEmpty(jsonObject, "var4", jEvent.var4);
            putIfNotEmpty(jsonObject, "var5", jEvent.var5);
            putIfNotEmpty(jsonObject, "var6", jEvent.var6);
            storePayload(context, "jevent", jsonObject, url, session);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void trackUserLifecycle(final Context context, final UserLifecycleEvent event) {
        if (event == null) throw new IllegalArgumentException("Userlifecycle can't be null");
        try {
            // Unlike trackJEvent, this loads the preferences on demand, because the app_version
            // and app_type lookups below read them directly.
            ensurePreferences(context);
            final JSONObject jsonObject = new JSONObject();

            putIfNotEmpty(jsonObject, "event_name", event.eventName);
            putIfNotEmpty(jsonObject, "trigger_page", event.triggerPage);
            putIfNotEmpty(jsonObject, "trigger_identifier", event.triggerIdentifier);
            putIfNotEmpty(jsonObject, "event_type", event.eventType);
            putIfNotEmpty(jsonObject, "position_number", event.positionNumber);
            putIfNotEmpty(jsonObject, "app_version", event.appVersion);
            putIfNotEmpty(jsonObject, "app_type", event.appType);


            // These overwrite any app_version and app_type copied from the event, so the stored
            // version number and app type always win.
            jsonObject.put("app_version", "" + preferences.getInt("version", 0));
            jsonObject.put("app_type", preferences.getString("app_type", ""));

            // Lifecycle events carry no url or session, so the header uses the stored session id.
            storePayload(context, "user_lifecycle", jsonObject, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private static void ensurePreferences(Context appContext) {
        if (preferences == null) {
            // Falls back to the application_settings file when init has not supplied preferences.
            preferences = appContext.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        }
    }

    public static void trackJEvent(final Context context, final JEvent jEvent) {
        trackJEvent(context, jEvent, "", "");
    }

    static void putIfNotEmpty(@NonNull final JSONObject jsonObject, String key, String value) throws JSONException {
        if (!StringUtils.isEmpty((CharSequence) value)) {
            jsonObject.put(key, value);
        }
    }

    public static void queueMapList(Context context, String key, ArrayList<Map<String, String>> extras, CharSequence sessionId) {
        try {
            // The list is converted, stored and then cleared on a pool thread, so callers should
            // not reuse it afterwards.
            PayloadFlushTask payloadFlushTask = new PayloadFlushTask(extras, sessionId, key, context);
            payloadFlushTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void trackMap(final Context context, final String key, final Map<String, String> map,
                                final String url, final CharSequence session) {
        try {
            final JSONObject value = new JSONObject();
            // Entries with empty values are dropped; a null map throws, and the error is only
            // logged.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                putIfNotEmpty(value, entry.getKey(), entry.getValue());
            }
            storePayload(context, key, value, url, session);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
            Crashlytics.logException(ignored);
        }
    }

    private static void storePayload(Context context, final String key, final JSONObject value, final String url, final CharSequence session) {
        try {
            final JSONObject payload = new JSONObject();
            payload.put("key", key);
            payload.put("value", value);
            // url must be non-null: trim() on null throws, and the event is then only logged, not
            // stored.
            payload.put("url", url.trim());
            // An empty session reuses the stored jumbo_session_id; otherwise the given session
            // replaces it in this header only.
            final JSONObject header = (StringUtils.isEmpty(session)) ? getHeader(preferences) : buildHeader(preferences, session);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", header);
            // The payload is stored as a string, so each entry holds JSON text nested inside JSON.
            jsonObject.put("payload", payload.toString());
            // The lock makes the read-append-write of the stored array atomic with respect to
            // PayloadFlushTask; without it, concurrent stores could drop entries.
            synchronized (JumboAnalytics.class) {
                final SharedPreferences.Editor edit = preferences.edit();
                final JSONArray appPayload = getPayloads(preferences);
                appPayload.put(jsonObject);
                edit.putString("JUMBO_APP_PAYLOAD", appPayload.toString());
                // setPayloadCount commits through its own editor, and the array is committed on
                // the line after.
                final int size = getPayloadCount(preferences) + 1;
                setPayloadCount(size, preferences);
                edit.commit();
                Tracker2.track("JUMBO", "noOfJumboPayloads " + size);
                // Send once enough payloads are queued or the last send is old enough
                if (size >= 20 || (getLastTimestamp() != 0 && System.currentTimeMillis() / 1000 - getLastTimestamp() >= 50)) {
                    // This runs inside the lock, so the listener is called while other stores
                    // wait.
                    sendPayloads(context, appPayload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Deprecated
    public static void trackPayload(Context context, String key, JSONObject value) {
        storePayload(context, key, value, "", "");
    }

    public static JSONObject getHeader(SharedPreferences preferences) {
        return buildHeader(preferences, "");
    }

    @NonNull
    static JSONObject buildHeader(@NonNull SharedPreferences preferences, CharSequence sessionId) {
        final JSONObject config = new JSONObject();
        try {
            config.put("source", "android");
            config.put("device_id", preferences.getString("app_id", ""));
            config.put("session_id", StringUtils.isEmpty(sessionId) ? preferences.getString("jumbo_session_id", "") : sessionId);
            // user_id and location are stored ints that default to 0; timestamp is the build time
            // in epoch seconds.
            config.put("user_id", preferences.getInt("uid", 0));
            config.put("user_agent", DeviceUtils.getSourceParams() + "&app_version=" + preferences.getString("version_string", ""));
            config.put("timestamp", System.currentTimeMillis() / 1000);
            config.put("location", preferences.getInt("city_id", 0));
        } catch (JSONException ignored) {
        }
        return config;
    }

    public static void sendPayloads(final Context context, final JSONArray payloads) {
        // When offline, nothing is sent or cleared, so entries stay queued and, once the count
        // passes 20, every later store retries the send.
        if (SpanUtils.isNetworkConnected(context)) {
            // Passes the previous clear time before clearPayloads replaces it.
            payloadListener.onPayloads(payloads, getLastTimestamp());
            clearPayloads(context);
        }
    }

    public static void clearPayloads(Context context) {
        ensurePreferences(context);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PAYLOAD_COUNT_KEY", 0);
        edit.putString("PAYLOAD_HEADER_KEY", "");
        edit.putString("PAYLOAD_STRING_KEY", "");
        edit.putString("JUMBO_APP_PAYLOAD", "");
        // Records the clear time in seconds; storePayload measures its 50-second window from this
        // value.
        edit.putLong("JUMBO_TIMESTAMP_KEY", System.currentTimeMillis() / 1000);
        edit.commit();
    }

    public static long getLastTimestamp() {
        return preferences.getLong("JUMBO_TIMESTAMP_KEY", 0);
    }

    public static void resetSessionId() {
        final SharedPreferences.Editor edit = preferences.edit();
        // The new id is a random UUID followed by the current epoch seconds, with no separator
        // between them.
        edit.putString("jumbo_session_id", UUID.randomUUID() + Long.toString(System.currentTimeMillis() / 1000));
        edit.commit();
    }

    public static void trackAppOpened(final Context context, final String currentScreenName) {
        trackTap(context, "opened_app", currentScreenName, "", "", "button_tap");
    }

    public static void flushPending(Context context) {
        // Sends regardless of count or age, but still only when the network is connected.
        final JSONArray appPayload = getPayloads(preferences);
        try {
            if (appPayload != null && appPayload.length() > 0) {
                JumboAnalytics.sendPayloads(context, appPayload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void trackTap(final Context context, final String eventName, final String triggerPage,
                                String triggerIdentifier, final String positionNumber, final String eventType) {
        if (!StringUtils.isEmpty((CharSequence) triggerIdentifier)) {
            // Router names are mapped to the short sources deeplink and external; other
            // identifiers pass through unchanged.
            if ("DeepLinkRouter".equals(triggerIdentifier)) {
                triggerIdentifier = "deeplink";
            } else if ("URLRouter".equals(triggerIdentifier)) {
                triggerIdentifier = "external";
            }
        }

        trackUserLifecycle(context.getApplicationContext(), UserLifecycleEvent.builder()
                .eventName(eventName)
                .triggerPage(triggerPage)
                .triggerIdentifier(triggerIdentifier)
                .positionNumber(positionNumber)
                .eventType(eventType)
                .build());
    }

    public static void recordPause(SharedPreferences preferences) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // Stored in milliseconds, unlike the second-based timestamps used elsewhere in this class.
        preferencesEditor.putLong("PREFS_LAST_PAUSE_TIME", System.currentTimeMillis());
        preferencesEditor.commit();
    }

    /**
     * track, trackJEventWithExtras and trackEvent are aliases of trackJEvent; trackAction forwards
     * to trackTap, and resetSession to resetSessionId.
     */
    public static void track(final Context context, final JEvent jEvent, final String url, final String session) {
        trackJEvent(context, jEvent, url, session);
    }

    public static void trackJEventWithExtras(final Context context, final JEvent jEvent, final String url,
                                             final String session) {
        trackJEvent(context, jEvent, url, session);
    }

    public static void trackAction(final Context context, final String eventName, final String triggerPage,
                                   final String triggerIdentifier, final String positionNumber, final String eventType) {
        trackTap(context, eventName, triggerPage, triggerIdentifier, positionNumber, eventType);
    }

    public static void trackEvent(final Context context, final JEvent jEvent) {
        trackJEvent(context, jEvent);
    }

    public static void resetSession() {
        resetSessionId();
    }
}
