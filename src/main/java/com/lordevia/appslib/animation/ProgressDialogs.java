/*
 * Builds the progress dialog in code rather than from a layout: a horizontal panel with a spinner
 * and optionally a text. That panel becomes the content of a title-less, non-cancelable Dialog
 * whose window background is tinted. Both public show methods share one builder and return the
 * shown Dialog, which the caller keeps and later passes to hideDialog.
 */
package com.lordevia.appslib.animation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordevia.appslib.R;

/**
 * Modal "please wait" dialogs on a dark panel: a spinner with the message beside it, or (small) the
 * spinner alone. They cannot be cancelled by the user; the caller hides them.
 */
public class ProgressDialogs {

    private ProgressDialogs() {
    }

    /**
     * Returns null, showing nothing, when there is no live activity to show it on.
     */
    public static Dialog showDarkProgressDialog(Activity activity, String message) {
        return show(activity, message, false);
    }

    /**
     * The small one shows the spinner alone; the message, if any, is not shown.
     */
    public static Dialog showDarkProgressDialogSmall(Activity activity, String message) {
        return show(activity, message, true);
    }

    public static void hideDialog(Dialog dialog) {
        // A null or already hidden dialog is ignored, so hideDialog can be called twice or after a
        // null return.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Dialog show(Activity activity, String message, boolean small) {
        // A finishing activity is treated like a missing one, and no dialog is built.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // 16dp converted to pixels for the current density, e.g. 32 px at density 2.0; the cast
        // truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.addView(new ProgressBar(activity));
        // The small variant and a null message both give a spinner alone.
        if (!small && message != null) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setTextColor(ContextCompat.getColor(activity, R.color.progress_dialog_text));
            text.setPadding(padding, 0, 0, 0);
            panel.addView(text);
        }

        Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, so this call
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        // Back presses and touches outside cannot close it; only hideDialog or dismiss does.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the default dialog frame with the dark colour behind the panel. This step
            // is skipped if the dialog has no window.
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.progress_dialog_background)));
        }
        dialog.show();
        return dialog;
    }
}
