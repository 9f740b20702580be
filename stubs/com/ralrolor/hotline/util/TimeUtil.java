/*
 * Stand-in for the Hotline chat SDK's time formatting (not served by Maven Central).
 */
package com.ralrolor.hotline.util;

import android.text.format.DateUtils;

import java.util.Locale;

public class TimeUtil {

    /** A voice message's length as minutes:seconds, e.g. 75 gives "1:15". */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** How long ago a message was sent, e.g. "5 minutes ago". */
    public static String formatMessageTime(long createdMillis) {
        return DateUtils.getRelativeTimeSpanString(createdMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
