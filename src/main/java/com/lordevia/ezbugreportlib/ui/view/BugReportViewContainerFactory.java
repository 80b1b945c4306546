/*
 * Supplies a new BugReportViewContainer on every createViewContainer call, so holders of this
 * factory get the bug-report frame.
 */
package com.lordevia.ezbugreportlib.ui.view;

import com.lordevia.ezcorelib.ui.view.ViewContainer;
import com.lordevia.ezcorelib.ui.view.ViewContainerFactory;

public class BugReportViewContainerFactory implements ViewContainerFactory {
    @Override
    public ViewContainer createViewContainer() {
        return new BugReportViewContainer();
    }
}
