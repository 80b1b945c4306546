/*
 * Shows a one-button message dialog whose header word and header color depend on a type code. The
 * caller supplies the colors through AlertBoxColors and may get onOk when the button is pressed.
 * The dialog is built from popup_msg and shown only if the activity is not finishing.
 */
package com.lordevia.appslib.popups;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordevia.appslib.R;

import timber.log.Timber;

public class OkMsgBox {

    public static final int DIALOG_SUCCESS  = 1;
    public static final int DIALOG_WARNING  = 2;
    public static final int DIALOG_ERROR    = 3;

    public interface AlertBoxColors {
        int getSuccessColorResId();
        int getWarningColorResId();
        int getErrorColorResId();
        int getButtonsTextColorResId();
    }

    public interface AlerBoxCallbacks {
        void onOk();
    }

    public static void showAlerBoxOk(final Activity activity, int typeCode, String msg, final AlertBoxColors colors, final AlerBoxCallbacks callback) {
        // Returns with no dialog and no callback when the activity or the colors are missing.
        if (activity == null || colors == null) return;

        String dialogType = "";
        int headerColor = 0;

        // Codes 1 to 3 pick the success, warning or error word and color. Any other code leaves
        // the header text empty and uses the warning color.
        switch (typeCode) {
            case DIALOG_SUCCESS:
                dialogType = activity.getString(R.string.success);
                headerColor = colors.getSuccessColorResId();
                Timber.d("success selected: %s", headerColor);
                break;
            case DIALOG_WARNING:
                dialogType = activity.getString(R.string.warning);
                headerColor = colors.getWarningColorResId();
                Timber.d("warning selected: %s", headerColor);
                break;
            case DIALOG_ERROR:
                dialogType = activity.getString(R.string.error);
                headerColor = colors.getErrorColorResId();
                Timber.d("Error selected: %s", headerColor);
                break;
            default:
                headerColor = colors.getWarningColorResId();
                Timber.d("default selected: %s", headerColor);
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_msg);

        TextView tv1 = (TextView) dialog.findViewById(R.id.dialogMsg);
        tv1.setText(msg);

        tv1 = (TextView) dialog.findViewById(R.id.dialogType);
        tv1.setText(dialogType);
        // The value from AlertBoxColors goes straight to setTextColor, so it is applied as a color
        // value, not looked up as a resource.
        tv1.setTextColor(headerColor);

        // Btn Ok
        final Button btnOk = (Button) dialog.findViewById(R.id.dialogBtnOk);
        btnOk.setTextColor(colors.getButtonsTextColorResId());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional and runs before the dismissal. Closing the dialog any
                // other way does not call it.
                if (callback != null) {
                    callback.onOk();
                }
                dialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
