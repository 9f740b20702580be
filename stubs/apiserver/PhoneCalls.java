/*
 * Stands in for the telephony service that calls a number for the ordering phone check: a call
 * rings until a test says it was answered (answer), and only an answered call verifies the number.
 */
package apiserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PhoneCalls {

    /** Numbers called, and whether the call was answered. */
    private static final Map<String, Boolean> calls = new ConcurrentHashMap<>();

    private PhoneCalls() {
    }

    static void ring(String phone) {
        calls.put(phone, false);
    }

    /** Called by a test: the person at the number answered the call that rings there. */
    public static void answer(String phone) {
        calls.replace(phone, true);
    }

    static boolean answered(String phone) {
        return Boolean.TRUE.equals(calls.get(phone));
    }
}
