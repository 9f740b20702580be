/*
 * Static card number checks used by the card form. getCardType tests the leading digits against a
 * fixed list of prefixes, and the first match wins. isValid then requires a length that the
 * matched network allows and a passing Luhn checksum. Every entry point first drops non-digits
 * through digitsOf, so grouped input such as 4111 1111 works as well.
 */
package com.library.zomato.ordering.paymentkitdroid;

/**
 * Card number rules: the card network told by the number's first digits, and the Luhn check.
 */
public class ZValidateCreditCard {

    /** A card network with its name and the lengths its numbers have. */
    public enum CardType {
        VISA("VISA", 13, 16, 19),
        MASTERCARD("MASTERCARD", 16),
        AMEX("AMEX", 15),
        DINERS("DINERS", 14),
        DISCOVER("DISCOVER", 16),
        MAESTRO("MAESTRO", 12, 13, 14, 15, 16, 17, 18, 19),
        RUPAY("RUPAY", 16),
        /**
         * Catches numbers that match no prefix and still allows any length from 12 to 19.
         */
        UNKNOWN("UNKNOWN", 12, 13, 14, 15, 16, 17, 18, 19);

        private final String name;
        /**
         * The digit counts this network allows; isValidLength scans them one by one.
         */
        private final int[] lengths;

        CardType(String name, int... lengths) {
            this.name = name;
            this.lengths = lengths;
        }

        public String getName() {
            return name;
        }

        public boolean isValidLength(int length) {
            for (int l : lengths) {
                if (l == length) {
                    return true;
                }
            }
            return false;
        }

        /** American Express asks for a 4-digit code, the others for 3 digits. */
        public int getCvvLength() {
            return this == AMEX ? 4 : 3;
        }
    }

    public static CardType getCardType(String number) {
        String digits = digitsOf(number);
        // Prefix tests run in this order and the first hit returns, so a number starting 6011 is
        // DISCOVER before the broader 60 test for RUPAY is reached.
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return CardType.AMEX;
        }
        if (digits.startsWith("36") || digits.startsWith("38") || digits.startsWith("300") || digits.startsWith("305")) {
            return CardType.DINERS;
        }
        if (digits.startsWith("6011") || digits.startsWith("65")) {
            return CardType.DISCOVER;
        }
        if (digits.startsWith("60") || digits.startsWith("6521") || digits.startsWith("6522")) {
            return CardType.RUPAY;
        }
        if (digits.startsWith("50") || digits.startsWith("56") || digits.startsWith("57") || digits.startsWith("58")
                || digits.startsWith("63") || digits.startsWith("67")) {
            return CardType.MAESTRO;
        }
        // Covers the 51 to 55 range by comparing the second digit as a character.
        if (digits.length() >= 2 && digits.charAt(0) == '5' && digits.charAt(1) >= '1' && digits.charAt(1) <= '5') {
            return CardType.MASTERCARD;
        }
        if (digits.length() >= 4) {
            // Parsing cannot fail here because digitsOf leaves only digits; 2221 through 2720,
            // both ends included, give MASTERCARD.
            int prefix = Integer.parseInt(digits.substring(0, 4));
            if (prefix >= 2221 && prefix <= 2720) {
                return CardType.MASTERCARD;
            }
        }
        if (digits.startsWith("4")) {
            return CardType.VISA;
        }
        // An empty string matches no prefix and ends here.
        return CardType.UNKNOWN;
    }

    /** The Luhn checksum of the digits of a card number. */
    public static boolean isLuhnValid(String number) {
        String digits = digitsOf(number);
        // Empty input fails instead of passing with a sum of 0.
        if (digits.length() == 0) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit and doubles every second one. For 59, the 9 is added as
        // it is and the 5 doubles to 10, minus 9 gives 1, so the sum is 10 and the check passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                // Subtracting 9 equals adding the two digits of the product, so 14 counts as 5.
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** A number is valid when its length fits its network and it passes the Luhn check. */
    public static boolean isValid(String number) {
        String digits = digitsOf(number);
        // Both checks use the cleaned digits; a failed length test skips the checksum.
        return getCardType(digits).isValidLength(digits.length()) && isLuhnValid(digits);
    }

    static String digitsOf(String text) {
        // null gives an empty string, which then fails both the length and the Luhn check.
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
