/*
 * Holds one process-wide inflater that places activity layouts into a container chosen by a
 * swappable ViewContainer. The default container is used until init receives a factory. The
 * factory's container is used from then on by both inflate methods, except when a custom inflater
 * asks for the default.
 */
package com.lordevia.ezcorelib.ui.view;

import android.app.Activity;
import android.view.ViewGroup;

public class AppLayoutInflater {
    private static AppLayoutInflater instance;
    private ViewContainer viewContainer = ViewContainer.DEFAULT;

    private AppLayoutInflater() {
    }

    public static AppLayoutInflater getInstance() {
        if (instance == null) {
            instance = new AppLayoutInflater();
        }
        return instance;
    }

    /**
     * A null factory keeps the current container, so calling init(null) after a real factory does
     * not reset to the default.
     */
    public void init(ViewContainerFactory factory) {
        if (factory != null) {
            viewContainer = factory.createViewContainer();
        }
    }

    public void inflate(Activity activity, int layoutResID) {
        // Passing the container as root makes LayoutInflater attach the inflated views to it
        // directly.
        activity.getLayoutInflater().inflate(layoutResID, viewContainer.forActivity(activity));
    }

    public void inflate(Activity activity, CustomInflater<ViewGroup> inflater, boolean isForMainContainer) {
        // A false isForMainContainer always uses the default container, even after init has
        // installed another.
        inflater.invoke(isForMainContainer ? viewContainer.forActivity(activity) :
                ViewContainer.DEFAULT.forActivity(activity));
    }

    public interface CustomInflater<T extends ViewGroup> {
        void invoke(T container);
    }
}
