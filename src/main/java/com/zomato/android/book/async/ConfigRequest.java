/*
 * Builds the config GET path from a restaurant id, runs it through ApiRequest and parses the
 * answer with ResponseParser.parseConfig.
 */
package com.zomato.android.book.async;

import com.zomato.android.book.parser.ResponseParser;
import com.zomato.android.book.models.ConfigResponse;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;

/**
 * Fetches a restaurant's booking settings (ConfigResponse).
 */
public class ConfigRequest extends ApiRequest<ConfigResponse> {

    private String resId = "";

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setListener(ActionCallback listener) {
        setActionCallback(listener);
    }

    public void submit() {
        start();
    }

    @Override
    String path() {
        // The path already holds a "?", so url() appends the shared query parameters straight
        // after the id.
        return "bookings/config.json?res_id=" + resId;
    }

    @Override
    ConfigResponse parse(InputStream stream) {
        return ResponseParser.parseConfig(stream);
    }
}
