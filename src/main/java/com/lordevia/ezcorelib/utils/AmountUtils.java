/*
 * Parses, formats, rounds and truncates money amounts as BigDecimal, double and String values.
 * Parsing failures are logged and replaced by zero or by the input text instead of being thrown,
 * so bad data never stops a caller. The BigDecimal formatters share one core overload, which sets
 * the number of fraction digits and the decimal separator.
 */
package com.lordevia.ezcorelib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import timber.log.Timber;

public class AmountUtils {

    public static BigDecimal convertStringToBigDecimal(String amountString) {
        // This fallback has scale 2, so an unparseable or null string gives 0.00 rather than an
        // exception.
        BigDecimal localAmount = new BigDecimal("0.00");
        try {
            // Commas become dots, so "12,5" parses as 12.5. A string with both separators, such as
            // "1.234,56", becomes "1.234.56", fails to parse and yields 0.00.
            localAmount = new BigDecimal(amountString.replace(',','.'));
        } catch (NumberFormatException | NullPointerException e) {
            Timber.e(e);
        }
        return localAmount;
    }

    public static BigDecimal addStringToBigDecimal(BigDecimal localAmount, String amountString) {
        return localAmount.add(convertStringToBigDecimal(amountString));
    }

    public static String formatBigDecimalAsDotString(BigDecimal localAmount, int decimalPlaces) {
        return formatBigDecimalAsString(localAmount, decimalPlaces, ".");
    }

    public static String formatBigDecimalAsString(BigDecimal localAmount) {
        return formatBigDecimalAsString(localAmount, 2);
    }

    public static String formatBigDecimalAsString(BigDecimal localAmount, int decimalPlaces) {
        return formatBigDecimalAsString(localAmount, decimalPlaces, null);
    }

    public static String formatBigDecimalAsString(BigDecimal localAmount, int decimalPlaces, String separator) {
        if (localAmount == null) {
            return "";
        }
        // ROUND_DOWN truncates rather than rounds: 12.349 at two places gives 12.34, and -1.239
        // gives -1.23.
        localAmount = localAmount.setScale(decimalPlaces, BigDecimal.ROUND_DOWN);
        // The default locale supplies the separator unless one is passed, so in a comma locale
        // 12.34 formats as "12,34". Only the first character of the separator argument is used.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
        if (separator != null) {
            otherSymbols.setDecimalSeparator(separator.charAt(0));
        }
        // Setting the minimum and maximum fraction digits both to decimalPlaces overrides the
        // pattern's "##". With 2 places, 5 is printed as "5.00".
        DecimalFormat decimalFormat = new DecimalFormat("#0.##", otherSymbols);
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        decimalFormat.setGroupingUsed(false);
        return decimalFormat.format(localAmount);

    }

    public static double formatStringAsDouble(String doubleToParse) {
        double dbl = 0;
        if (doubleToParse != null) {
            try {
                // Double.valueOf accepts only a dot separator, so "12,5" fails and 0 is returned.
                dbl = Double.valueOf(doubleToParse);
            } catch (NumberFormatException | NullPointerException e) {
                Timber.e(e);
            }
        }
        return dbl;
    }

    public static String formatDoubleAsString(Double doubleToParse) {
        if (doubleToParse == null) {
            return "0.00";
        } else {
            // This uses the default locale's symbols and rounds half-even, and null gives "0.00".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            return decimalFormat.format(doubleToParse);
        }
    }

    public static String formatDoubleAsStringDecimalOptional(Double doubleToParse) {
        if (doubleToParse == null) {
            return "";
        } else {
            // Trailing zeros are dropped: 2.50 formats as "2.5" and 3.0 as "3".
            DecimalFormat decimalFormat = new DecimalFormat("#0.##");
            return decimalFormat.format(doubleToParse);
        }
    }

    public static String getFormattedRepresentation(String amount) {
        if (amount == null) {return null;}
        try {
            double v = Double.valueOf(amount);
            // Text that does not parse as a double is returned as given instead of being
            // formatted.
            return String.format(Locale.getDefault(), "%.2f", v);
        } catch (Exception ignored) {}
        return amount;
    }

    public static String getFormattedRepresentationDecimalOptional(String amount) {
        if (amount == null) {return null;}
        try {
            double v = Double.valueOf(amount);
            return AmountUtils.formatDoubleAsStringDecimalOptional(v);
        } catch (Exception ignored) {}
        return amount;
    }

    public static double round(double value, int places) {
        // BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499999...,
        // rounds to 2.67 rather than 2.68.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static double truncate(double value, int places) {
        BigDecimal bd = new BigDecimal(value);
        // DOWN moves toward zero for both signs: 1.239 at two places becomes 1.23, and -1.239
        // becomes -1.23.
        bd = bd.setScale(places, RoundingMode.DOWN);
        return bd.doubleValue();
    }
}
