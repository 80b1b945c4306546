/*
 * Thin wrapper that hands string-to-BigDecimal conversion to AmountUtils, adding no handling of
 * its own.
 */
package com.lordevia.ezcorelib.utils;

import java.math.BigDecimal;

public class CalculationsUtils {

    /**
     * AmountUtils.convertStringToBigDecimal: null or unparsable text gives zero.
     */
    public static BigDecimal getBigDecimal(String value) {
        return AmountUtils.convertStringToBigDecimal(value);
    }
}
