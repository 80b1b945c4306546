/*
 * Toggles a view and its progress bar as a pair; the button variant also changes the button's
 * enabled state.
 */
package com.lordevia.appslib.animation;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Swaps a view for its progress bar while a request runs, and back. Either view may be null (a
 * fragment can stop its progress before its views exist).
 */
public class ProgressButtons {

    private ProgressButtons() {
    }

    /**
     * show = true hides and disables the button and shows the bar; show = false shows and enables
     * the button again and hides the bar.
     */
    public static void showButtonProgress(boolean show, Button button, ProgressBar progressBar) {
        if (button != null) {
            // The enabled state is set first, then the button goes through the same visibility
            // swap as any other view.
            button.setEnabled(!show);
        }
        showViewProgress(show, button, progressBar);
    }

    public static void showViewProgress(boolean show, View view, ProgressBar progressBar) {
        if (view != null) {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not jump. The
            // bar goes GONE when hidden and takes no space.
            view.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
