/*
 * Static card helpers: a Luhn check on a digit string, and a mapping from card type names to
 * drawable ids.
 */
package com.lordevia.ezbuyerlib.utils;

import com.lordevia.ezbuyerlib.R;

public class CreditCardUtils {

    private CreditCardUtils() {
    }

    /**
     * The Luhn (mod 10) checksum of a card number given as digits only.
     */
    public static boolean luhnCheck(String digits) {
        // Rejects null, empty text and any space, dash or other non-digit, so separators must be
        // removed beforehand.
        if (digits == null || !digits.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Starting from the rightmost digit, every second digit is doubled. For example, with
        // "59": take 9, then 5 doubled is 10, minus 9 is 1, so the sum is 10 and the check passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * The image of a card type, named as the card number watcher names it ("VISA", "MASTERCARD",
     * "AMERICAN_EXPRESS", ...) or as the backend does ("VISA", "MASTER", "AMEX"). Any other type,
     * or none, gets the plain card image.
     */
    public static int getCreditCardImage(String cardType) {
        if (cardType == null) {
            return R.drawable.buyer_card_other;
        }
        // Matching is exact and case-sensitive, so "visa" gets the plain card image.
        switch (cardType) {
            case "VISA":
                return R.drawable.buyer_card_visa;
            case "MASTERCARD":
            case "MASTER":
                return R.drawable.buyer_card_mastercard;
            case "AMERICAN_EXPRESS":
            case "AMEX":
                return R.drawable.buyer_card_amex;
            default:
                return R.drawable.buyer_card_other;
        }
    }
}
