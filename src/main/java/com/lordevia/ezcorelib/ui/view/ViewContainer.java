/*
 * Lets code choose the ViewGroup a layout is placed in, with DEFAULT as the ready-made choice.
 */
package com.lordevia.ezcorelib.ui.view;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Gives the view group an activity layout is inflated into. DEFAULT is the activity's content
 * view.
 */
public interface ViewContainer {
    ViewContainer DEFAULT = new ViewContainer() {
        @Override
        public ViewGroup forActivity(Activity activity) {
            // android.R.id.content is the frame that holds the activity's content view.
            return activity.findViewById(android.R.id.content);
        }
    };

    ViewGroup forActivity(Activity activity);
}
