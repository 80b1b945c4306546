/*
 * Supplies a ViewContainer, so callers can swap DEFAULT for another one.
 */
package com.lordevia.ezcorelib.ui.view;

public interface ViewContainerFactory {
    ViewContainer createViewContainer();
}
