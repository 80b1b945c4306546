/*
 * Leaves all scheduling to the CustomSnackbarManager singleton and manages only its own view.
 * Showing and dismissing each take two steps. The public call asks the manager, and the manager
 * later calls back into show or dismiss(int), which add or remove the view and report back through
 * onShown or onDismissed. The view is inflated at construction but attached to its container only
 * once the manager makes this bar current.
 */
package com.lordevia.ezarchetypelib.ui.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lordevia.ezarchetypelib.R;

/**
 * A bar at the bottom of a container with a left icon, a message and a close image on the right.
 * Like the material Snackbar, CustomSnackbarManager shows one bar at a time and dismisses it when its
 * duration (LENGTH_LONG 0, LENGTH_SHORT -1, LENGTH_INDEFINITE -2, or milliseconds) ends.
 */
public class CustomSnackbar implements CustomSnackbarManager.SnackbarView {

    /**
     * The event code sent to the manager when the bar is dismissed through dismiss().
     */
    private static final int DISMISS_EVENT_MANUAL = 3;

    private final ViewGroup parent;
    private final View view;
    private final int duration;

    private CustomSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        // With attachToRoot false, the view takes layout params from parent without being added to
        // it; show adds it later.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_snackbar_ezarchetypelib, parent, false);
        ((TextView) view.findViewById(R.id.customSnackbarText)).setText(text);
    }

    @NonNull
    public static CustomSnackbar make(@NonNull View view, @StringRes int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** view is the container, or a view inside it. */
    @NonNull
    public static CustomSnackbar make(@NonNull View view, @Nullable CharSequence text, int duration) {
        // A view that is not a ViewGroup is replaced by its parent, which must itself be a
        // ViewGroup for the cast to hold.
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new CustomSnackbar(parent, text, duration);
    }

    public void setCloseActionOnRightImageView() {
        view.findViewById(R.id.customSnackbarClose).setOnClickListener(v -> dismiss());
    }

    public void setLeftIconDrawable(@DrawableRes int resId) {
        ((ImageView) view.findViewById(R.id.customSnackbarIcon)).setImageResource(resId);
    }

    public void setContainerBackgroundResource(@ColorRes int resId) {
        view.setBackgroundResource(resId);
    }

    public boolean isShown() {
        // True while the manager holds this bar as current, even before its view is attached.
        return CustomSnackbarManager.getInstance().isCurrent(this);
    }

    /**
     * Asks the manager to show this bar; when it becomes the current one, the manager calls show
     * again and the bar is added to its container.
     */
    @Override
    public void show() {
        CustomSnackbarManager manager = CustomSnackbarManager.getInstance();
        if (!manager.isCurrent(this)) {
            manager.show(duration, this);
        } else if (view.getParent() == null) {
            parent.addView(view);
            manager.onShown(this);
        }
    }

    public void dismiss() {
        CustomSnackbarManager.getInstance().dismiss(this, DISMISS_EVENT_MANUAL);
    }

    /** Called by the manager: removes the bar and lets the next one show. */
    @Override
    public void dismiss(int event) {
        // The view is removed before the manager is told, so the next bar never shares the
        // container with this one.
        parent.removeView(view);
        CustomSnackbarManager.getInstance().onDismissed(this);
    }
}
