/*
 * Supplies OkMsgBox with colors resolved from this library's theme resources, reading them through
 * the application context.
 */
package com.lordevia.ezbuyerlib.delegates;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lordevia.appslib.popups.OkMsgBox;
import com.lordevia.ezbuyerlib.R;

public class OkMsgBoxColors implements OkMsgBox.AlertBoxColors {
    private Context appContext;

    public OkMsgBoxColors(Context context) {
        // Keeping the application context rather than the passed one avoids holding an Activity
        // alive.
        appContext = context.getApplicationContext();
    }

    /**
     * Each getter returns the resolved color int from ContextCompat.getColor, not a resource id.
     */
    @Override
    public int getErrorColorResId() {
        return ContextCompat.getColor(appContext, R.color.red_theme_color);
    }

    @Override
    public int getSuccessColorResId() {
        return ContextCompat.getColor(appContext, R.color.success_theme_color);
    }

    @Override
    public int getWarningColorResId() {
        return ContextCompat.getColor(appContext, R.color.theme_warning_color);
    }

    @Override
    public int getButtonsTextColorResId() {
        // Button text reuses the success color.
        return ContextCompat.getColor(appContext, R.color.success_theme_color);
    }
}
