/*
 * Shows a modal dialog that asks for a PIN and reports the outcome through a PinCodeCallback. OK
 * with the matching PIN calls onPinCodeOk, while a wrong PIN and the Cancel button both call
 * onCancel, so callers cannot tell the two apart.
 */
package com.lordevia.appslib.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The PIN is the setting pin.code; with none set, every PIN is refused.
 */
public class PinCodeUtils {
    public interface PinCodeCallback{
        void onPinCodeOk();
        void onCancel();
    }

    private PinCodeUtils(){}

    public static void showPinCodeAlert(Context context, final PinCodeCallback callback){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final EditText pin = new EditText(context);

        alert.setMessage("Enter Your pin code");
        alert.setTitle("Pin Code");
        // The dialog is not cancelable, so Back or a tap outside does not close it; it ends
        // through one of the two buttons, each of which triggers exactly one callback.
        alert.setCancelable(false);

        alert.setView(pin);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = pin.getText().toString();
                // The PIN is compared as exact text, so leading or trailing spaces make a typed
                // PIN fail.
                if (value.equals(System.getProperty("pin.code"))) {
                    callback.onPinCodeOk();
                } else {
                    callback.onCancel();
                }
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                callback.onCancel();
            }
        });

        alert.show();
    }
}
