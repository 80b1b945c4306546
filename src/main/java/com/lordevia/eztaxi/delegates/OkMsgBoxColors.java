/*
 * Gives OkMsgBox its popup colors by resolving color resources against the application context
 * captured in the constructor.
 */
package com.lordevia.eztaxi.delegates;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lordevia.appslib.popups.OkMsgBox;
import com.lordevia.eztaxi.R;

public class OkMsgBoxColors implements OkMsgBox.AlertBoxColors {

    private Context context = null;

    public OkMsgBoxColors(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int getErrorColorResId() {
        // Although the method names end in ResId, each getter returns a resolved color int from
        // ContextCompat.getColor, not a resource id.
        return ContextCompat.getColor(context, R.color.popup_error_red);
    }

    @Override
    public int getSuccessColorResId() {
        return ContextCompat.getColor(context, R.color.popup_success_green);
    }

    @Override
    public int getWarningColorResId() {
        return ContextCompat.getColor(context, R.color.popup_warning_orange);
    }

    @Override
    public int getButtonsTextColorResId() {
        // Button text reuses the success green rather than a color resource of its own.
        return ContextCompat.getColor(context, R.color.popup_success_green);
    }
}
