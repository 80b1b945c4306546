/*
 * A CreditCardUtil holds an ordered list of card definitions. Each definition pairs a prefix
 * pattern that guesses the type from the first digits, a full pattern that decides whether the
 * number is complete, and group sizes for display. findCardType strips non-digits and tries the
 * prefixes in order. formatForViewing and validateCard both start from that guess, so a number
 * that no prefix matches is never valid and is shown in groups of four.
 */
package com.lordevia.appslib.creditcards;

import java.util.regex.Pattern;

/**
 * Recognises, formats and checks card numbers for the card types it is given. Type patterns take
 * the digits with or without the spaces formatting puts between groups.
 */
public class CreditCardUtil {

    /**
     * The full pattern takes 4+3+4+1 = 12 digits after the leading 4, so 13 in all, or 16 with the
     * optional last three.
     */
    public static final CreditCard VISA = new Definition("VISA",
            "^4\\d{3}( ?\\d{4}){2} ?\\d(\\d{3})?$", new int[]{4, 4, 4, 4}, "^4");
    public static final CreditCard MASTERCARD = new Definition("MASTERCARD",
            "^(5[1-5]|2[2-7])\\d{2}( ?\\d{4}){3}$", new int[]{4, 4, 4, 4}, "^(5[1-5]|2[2-7])");
    /**
     * 15 digits in 4+6+5 groups, with spaces allowed only between those groups.
     */
    public static final CreditCard AMERICAN_EXPRESS = new Definition("AMERICAN_EXPRESS",
            "^3[47]\\d{2} ?\\d{6} ?\\d{5}$", new int[]{4, 6, 5}, "^3[47]");
    public static final CreditCard DISCOVER = new Definition("DISCOVER",
            "^6(011|5\\d{2}|4[4-9]\\d)( ?\\d{4}){3}$", new int[]{4, 4, 4, 4}, "^6(011|5|4[4-9])");
    public static final CreditCard DINERS_CLUB = new Definition("DINERS_CLUB",
            "^3(0[0-5]|[68]\\d)\\d ?\\d{6} ?\\d{4}$", new int[]{4, 6, 4}, "^3(0[0-5]|[68])");
    public static final CreditCard JCB_15 = new Definition("JCB_15",
            "^(2131|1800) ?\\d{6} ?\\d{5}$", new int[]{4, 6, 5}, "^(2131|1800)");
    public static final CreditCard JCB_16 = new Definition("JCB_16",
            "^35\\d{2}( ?\\d{4}){3}$", new int[]{4, 4, 4, 4}, "^35");

    /** Group size of an unrecognised number. */
    private static final int UNKNOWN_GROUP = 4;

    /**
     * Tried in constructor order, and the first matching prefix wins.
     */
    private final CreditCard[] cards;

    public CreditCardUtil(CreditCard... cards) {
        this.cards = cards;
    }

    /**
     * The first of this util's types whose prefix the number starts with, or null.
     */
    public CreditCard findCardType(CharSequence number) {
        String digits = digitsOf(number);
        // null, "" and text with no digits give no type.
        if (digits.isEmpty()) {
            return null;
        }
        for (CreditCard card : cards) {
            // find with the ^-anchored prefix tests only the start, so "41" already counts as VISA
            // while the rest is still being typed.
            if (card.getVerifyPattern().matcher(digits).find()) {
                return card;
            }
        }
        return null;
    }

    /**
     * The number's digits in its type's groups, e.g. "4111 1111 1111 1111" or "3782 822463 10005";
     * digits beyond the type's length are dropped. An unrecognised number goes in groups of four.
     */
    public String formatForViewing(CharSequence number) {
        String digits = digitsOf(number);
        CreditCard card = findCardType(digits);
        int[] format = card != null ? card.getFormat() : null;
        StringBuilder result = new StringBuilder();
        int index = 0;
        // For 17 digits starting with 4 (VISA), the groups 4, 4, 4, 4 take 16 digits. The loop
        // then stops at group 4, dropping the last digit.
        for (int group = 0; index < digits.length(); group++) {
            if (format != null && group >= format.length) {
                break;
            }
            if (group > 0) {
                result.append(' ');
            }
            // Unknown numbers use groups of four with a short last group: "123456789" gives "1234
            // 5678 9".
            int end = Math.min(digits.length(), index + (format != null ? format[group] : UNKNOWN_GROUP));
            result.append(digits, index, end);
            index = end;
        }
        return result.toString();
    }

    /**
     * True when the number is complete for one of this util's types (the checksum is not checked
     * here).
     */
    public boolean validateCard(String number) {
        CreditCard card = findCardType(number);
        // The full pattern runs on the number as given, so only digits with single spaces at group
        // boundaries pass. A null number gives false before the matcher is reached.
        return card != null && card.getTypePattern().matcher(number).matches();
    }

    private static String digitsOf(CharSequence number) {
        // \D removes everything except ASCII digits.
        return number == null ? "" : number.toString().replaceAll("\\D", "");
    }

    private static class Definition implements CreditCard {
        private final String type;
        private final Pattern typePattern;
        private final int[] format;
        private final Pattern verifyPattern;

        Definition(String type, String typePattern, int[] format, String verifyPattern) {
            this.type = type;
            this.typePattern = Pattern.compile(typePattern);
            this.format = format;
            this.verifyPattern = Pattern.compile(verifyPattern);
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public Pattern getTypePattern() {
            return typePattern;
        }

        @Override
        public int[] getFormat() {
            return format;
        }

        @Override
        public Pattern getVerifyPattern() {
            return verifyPattern;
        }
    }
}
