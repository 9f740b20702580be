/*
 * Collects every run of exactly four digits in a message and returns the matches in order as a
 * list of strings, typed as Object.
 */
package com.zomato.android.book.verification;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FourDigitExtractor {

    public static Object extractFourDigitNumbers(String messageText) {
        Matcher m = Pattern.compile("\\d+").matcher(messageText);

        ArrayList<String> list = new ArrayList<String>();

        while (m.find()) {
            // Runs of digits are matched whole, so in "Code 1234 ref 56789" only "1234" is kept
            // and "56789" is skipped, not split.
            if (m.group().trim().length() == 4) {
                list.add(m.group());
            }
        }

        return list;
    }
}
