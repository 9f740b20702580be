/*
 * Apart from small null-tolerant checks, the work is in unescape, which walks the text once and
 * passes each name between '&' and the next ';' to entity for decoding. The one-line methods at
 * the end all return exactly what unescape returns.
 */
package com.zomato.commons.utils;

/**
 * String helpers shared by the models and screens: emptiness checks and decoding of the
 * HTML-escaped text the API sends.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Decodes HTML entities (&amp;amp; &amp;lt; &amp;#39; &amp;#x27; ...) in text from the API; null stays null.
     */
    public static String unescape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            // A name needs at least one character, and its ';' must be within ten characters of
            // the '&'. Example: in "AT&amp;T" the '&' is at 2 and ';' at 6, giving "amp", which
            // decodes to "&"; i then jumps to 7, so the result is "AT&T".
            String decoded = end > i + 1 && end - i <= 10 ? entity(text.substring(i + 1, end)) : null;
            // Unknown or malformed names keep the '&' and advance one character, so "&copy;" stays
            // as written.
            if (decoded == null) {
                out.append(c);
                i++;
            } else {
                out.append(decoded);
                // One pass only: "&amp;lt;" becomes "&lt;", not "<".
                i = end + 1;
            }
        }
        return out.toString();
    }

    private static String entity(String name) {
        if (name.charAt(0) == '#') {
            try {
                // Hex after "#x" or "#X", decimal otherwise: "&#x27;" and "&#39;" both give "'".
                int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                        ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                // Bad digits and invalid code points land here and count as an unknown name.
                return null;
            }
        }
        switch (name) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return " ";
            default: return null;
        }
    }

    public static String clean(String text) {
        return unescape(text);
    }

    public static String cleanText(String text) {
        return unescape(text);
    }

    public static String normalize(String text) {
        return unescape(text);
    }

    public static String sanitize(String text) {
        return unescape(text);
    }

    public static String format(String text) {
        return unescape(text);
    }

    public static String formatText(String text) {
        return unescape(text);
    }

    public static String decodeHtml(String text) {
        return unescape(text);
    }
}
