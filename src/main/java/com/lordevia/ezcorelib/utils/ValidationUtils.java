/*
 * Static checks that report whether text, phone numbers, email addresses and amounts are present
 * and well formed, each returning false rather than throwing on null input.
 */
package com.lordevia.ezcorelib.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigDecimal;

import timber.log.Timber;

public class ValidationUtils {

    public static boolean validateTextParameter(String parameter) {
        return parameter != null && parameter.length() > 0;
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPhone(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    public static boolean aboveZeroBigDecimalAmount(BigDecimal amount) {
        return amount != null && amount.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * An unparseable string such as "abc" is logged and gives false, and "0" or "-1" also give
     * false.
     */
    public static boolean aboveZeroStringAsDoubleAmount(String amount) {
        try {
            if (amount != null && Double.valueOf(amount) > 0)
                return true;
        } catch (NumberFormatException ex) {
            Timber.e(ex);
        }
        return false;
    }

    public static boolean isNullOrEmpty(String text) {
        // Unlike validateTextParameter, a string of only spaces counts as empty here.
        return text == null || text.trim().length() == 0;
    }
}
