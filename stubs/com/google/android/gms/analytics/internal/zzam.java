/*
 * Stand-in for the Google Analytics internal helper the install receiver calls (not served by
 * Maven Central): zzbr decodes an install referrer, zzbp splits it into its parameters.
 */
package com.google.android.gms.analytics.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class zzam {

    /** The URL-decoded referrer, or null when it cannot be decoded. */
    public static String zzbr(String referrer) {
        if (referrer == null) {
            return null;
        }
        try {
            return URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The name=value pairs of a query string, with or without a leading '?'. */
    public static Map<String, String> zzbp(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, null);
            }
        }
        return params;
    }
}
