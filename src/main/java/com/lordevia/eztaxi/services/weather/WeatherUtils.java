/*
 * Chooses a drawable id for an OpenWeatherMap icon code by its first two characters only, so the
 * day and night variants of a condition share one picture.
 */
package com.lordevia.eztaxi.services.weather;

import com.lordevia.eztaxi.R;

/**
 * Picture for an OpenWeatherMap icon name ("01d" ... "50n": the two digits give the condition,
 * the letter day or night). Unknown names, and "default", give the neutral picture.
 */
public class WeatherUtils {

    public static int getCloudImageResource(String iconName) {
        // Null and one-character names become "", which no case matches, so they fall through to
        // the default; e.g. "10n" gives "10" and the rain picture.
        String condition = iconName != null && iconName.length() >= 2 ? iconName.substring(0, 2) : "";
        switch (condition) {
            case "01":
                return R.drawable.weather_clear;
            case "02":
                return R.drawable.weather_few_clouds;
            case "03":
            case "04":
                return R.drawable.weather_clouds;
            case "09":
            case "10":
                return R.drawable.weather_rain;
            case "11":
                return R.drawable.weather_thunderstorm;
            case "13":
                return R.drawable.weather_snow;
            case "50":
                return R.drawable.weather_mist;
            default:
                return R.drawable.weather_default;
        }
    }
}
