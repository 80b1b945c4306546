package com.lordevia.ezcorelib.utils;

import java.math.BigDecimal;

public class CalculationsUtils {

    /**
     * Null, empty or unparsable text gives zero.
     */
    public static BigDecimal getBigDecimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
