/*
 * Carries an optional Bundle of extras; the no-argument constructor leaves getExtras() returning
 * null.
 */
package com.lordevia.ezbuyerlib.events;

import android.os.Bundle;

public class StartMainScreen {

    private Bundle extras;

    public StartMainScreen() {
    }

    public StartMainScreen(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

}
