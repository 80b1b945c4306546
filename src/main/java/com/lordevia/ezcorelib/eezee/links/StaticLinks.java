/*
 * A public static hook that stays null until the application assigns it.
 */
package com.lordevia.ezcorelib.eezee.links;

import com.lordevia.ezcorelib.eezee.interfaces.GoToLoginCallbacks;

/**
 * Hooks set by the application and called from the network layer.
 */
public class StaticLinks {
    public static GoToLoginCallbacks sGoToLoginCallbacks;
}
