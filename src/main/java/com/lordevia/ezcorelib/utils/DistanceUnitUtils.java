/*
 * Converts distances between meters, kilometers and miles and formats a meter distance for display
 * in the metric or imperial system. Unit and system names are the string constants declared here.
 * Unsupported combinations return zero instead of throwing, and display values go through
 * AmountUtils, so they are truncated and use the default locale separator.
 */
package com.lordevia.ezcorelib.utils;

import java.math.BigDecimal;

public class DistanceUnitUtils {

    public static final String DEFAULT_SYSTEM = "metric";

    public static final String METRIC_SYSTEM = "metric";
    public static final String IMPERIAL_SYSTEM = "imperial";

    public static final String[] DISTANCE_MEASURE_SYSTEM = {METRIC_SYSTEM, IMPERIAL_SYSTEM};


    public static final String KILOMETERS = "km";
    public static final String METERS = "m";
    public static final String MILES = "mi";
    public static final String FEET = "ft";

    /**
     * BigDecimal(double) keeps the full binary expansion of these constants, so products with them
     * carry a long scale.
     */
    private static final BigDecimal FEET_PER_METER = new BigDecimal(3.28084);
    private static final BigDecimal FEET_PER_MILE = new BigDecimal(5280);
    private static final BigDecimal METERS_PER_KILOMETER = new BigDecimal(1000);

    private static final BigDecimal KM_PER_MILE = new BigDecimal(1.609344);

    /**
     * Only a fromUnit of METERS is converted. Any other unit, or an unknown measure system, gives
     * zero at the given scale followed by a space and an empty unit.
     */
    public static String getDistanceTranslateToMetricSystem(String fromUnit, String measureSystem, BigDecimal value, int scale) {
        String resultUnit = "";
        String distanceTranslate;
        BigDecimal resultValue = BigDecimal.ZERO;
        switch (fromUnit) {
            case METERS:
                if (measureSystem.equals(METRIC_SYSTEM)) {
                    // intValue drops the fraction, so 999.9 m stays in meters. Scale 0 then
                    // truncates the display to "999 m", while 1500 m with scale 1 shows "1.5 km".
                    if (value.intValue() >= METERS_PER_KILOMETER.intValue()) {
                        resultValue = value.divide(METERS_PER_KILOMETER, scale, BigDecimal.ROUND_HALF_UP);
                        resultUnit = KILOMETERS;
                    } else {
                        resultValue = value;
                        resultUnit = METERS;
                        scale = 0;
                    }
                }
                if (measureSystem.equals(IMPERIAL_SYSTEM)) {
                    // For example, 100 m is 328.084 ft and shows as "328 ft". 2000 m is 6561.68
                    // ft, which exceeds 5280 and shows as "1.24 mi" at scale 2.
                    resultValue = value.multiply(FEET_PER_METER);
                    if (resultValue.intValue() > FEET_PER_MILE.intValue()) {
                        resultValue = resultValue.divide(FEET_PER_MILE, scale, BigDecimal.ROUND_HALF_UP);
                        resultUnit = MILES;
                    } else {
                        resultUnit = FEET;
                        scale = 0;
                    }
                }
                break;
        }
        distanceTranslate = String.format("%s %s", AmountUtils.formatBigDecimalAsString(resultValue, scale), resultUnit);
        return distanceTranslate;
    }

    public static BigDecimal getDistance(String fromUnit, String toUnit, BigDecimal value, int scale) {
        // Matching units return the same instance unchanged, without applying the scale.
        if (fromUnit.equals(toUnit))
            return value;
        if (fromUnit.equals(METERS)) {
            if (toUnit.equals(KILOMETERS)) {
                return value.divide(METERS_PER_KILOMETER, scale, BigDecimal.ROUND_HALF_UP);
            } else if (toUnit.equals(MILES)) {
                // The meters are first rounded to three kilometer decimals and then divided by
                // 1.609344. For example, 1609 m becomes 1.609 km, then 0.99979 mi, which is 1.00
                // at scale 2.
                return value.divide(METERS_PER_KILOMETER, 3, BigDecimal.ROUND_HALF_UP).divide(KM_PER_MILE, scale, BigDecimal.ROUND_HALF_UP);
            }
        } else if (fromUnit.equals(KILOMETERS)) {
            if (toUnit.equals(METERS)) {
                return value.multiply(METERS_PER_KILOMETER);
            } else if (toUnit.equals(MILES)) {
                return value.divide(KM_PER_MILE, scale, BigDecimal.ROUND_HALF_UP);
            }
        } else if (fromUnit.equals(MILES)) {
            if (toUnit.equals(KILOMETERS)) {
                // The multiplication paths ignore the scale argument, and their results carry the
                // long scale of the constants.
                return value.multiply(KM_PER_MILE);
            } else if (toUnit.equals(METERS)) {
                return value.multiply(KM_PER_MILE).multiply(METERS_PER_KILOMETER);
            }
        }

        // Any pair not handled above, such as any conversion involving feet, returns zero.
        return BigDecimal.ZERO;
    }

    public static String getDefaultUnitForMeasureSystem(String measureSystem) {
        String defaultUnit;
        switch (measureSystem) {
            // Any unrecognized non-null system falls through to the metric case and gets
            // kilometers.
            default:
            case METRIC_SYSTEM:
                defaultUnit = KILOMETERS;
                break;
            case IMPERIAL_SYSTEM:
                defaultUnit = MILES;
                break;
        }

        return defaultUnit;
    }
}
