/*
 * Callback handed each batch of stored payloads along with the last clear time in seconds.
 */
package com.zomato.ui.android.analytics;

import org.json.JSONArray;

public interface PayloadListener {
    void onPayloads(final JSONArray payloads, final long timestamp);
}
