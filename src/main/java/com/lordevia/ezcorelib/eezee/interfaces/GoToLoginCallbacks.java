/*
 * A single callback, reached through StaticLinks.sGoToLoginCallbacks.
 */
package com.lordevia.ezcorelib.eezee.interfaces;

/**
 * Called when the session cannot be renewed and the user has to sign in again.
 */
public interface GoToLoginCallbacks {
    void onEndOfSession();
}
