/*
 * Logs the display's density, its bucket name, the pixel size, the pixel size divided by density
 * and one test dimension, all through Timber at debug level.
 */
package com.lordevia.appslib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lordevia.appslib.R;

import timber.log.Timber;

public class ScreenMeasureUtils {
    public static void printScreenParameters(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Pixels divided by density, for example 1920 / 3.0 = 640.
        float yDpi = metrics.heightPixels / density;
        float xDpi = metrics.widthPixels / density;

        Timber.d("Display density: " + density + " - " + getDensityBucketName(density));
        Timber.d("Display Height pixels: %s", metrics.heightPixels);
        Timber.d("Display Width  pixels: %s", metrics.widthPixels);
        Timber.d("Display Height dpi: %s", yDpi);
        Timber.d("Display Width  dpi: %s", xDpi);

        // getDimension returns the resource in pixels for this display, and the cast drops any
        // fraction.
        int temp = (int) context.getResources().getDimension(R.dimen.test_value);
        Timber.d("Test value: %s", String.valueOf(temp));
    }

    /**
     * Checks thresholds from the highest down, so a density of 2.625 falls to "xhdpi" and anything
     * below 1.0 is "ldpi".
     */
    private static String getDensityBucketName(float density){
        if(density >= 4.0){
            return "xxxhdpi";
        }else if(density >= 3.0){
            return "xxhdpi";
        }else if(density >= 2.0){
            return "xhdpi";
        }else if(density >= 1.5){
            return "hdpi";
        }else if(density >= 1.0){
            return "mdpi";
        }else{
            return "ldpi";
        }
    }
}
