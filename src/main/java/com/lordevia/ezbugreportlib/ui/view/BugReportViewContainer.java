/*
 * Sets the bug-report frame layout as the activity's content, runs TelescopeLayout.cleanUp on that
 * activity, and returns the container view found by id as the ViewGroup for the screen's own
 * content.
 */
package com.lordevia.ezbugreportlib.ui.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.mattprecious.telescope.TelescopeLayout;
import com.lordevia.ezbugreportlib.R;
import com.lordevia.ezcorelib.ui.view.ViewContainer;

public class BugReportViewContainer implements ViewContainer {

    @Override
    public ViewGroup forActivity(Activity activity) {
        activity.setContentView(R.layout.debug_activity_frame);
        TelescopeLayout.cleanUp(activity);
        return activity.findViewById(R.id.rlBugReportContainer);
    }
}
