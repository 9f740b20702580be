/*
 * Thin wrappers over SimpleDateFormat with Locale.ENGLISH, so month and day names match the server
 * whatever the device language.
 */
package com.zomato.android.book.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses the dates and times the booking server and screens use.
 */
public class DateUtils2 {

    public static String formatDate(String pattern, Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException | NullPointerException e) {
            // A null text or pattern also yields null.
            return null;
        }
    }
}
