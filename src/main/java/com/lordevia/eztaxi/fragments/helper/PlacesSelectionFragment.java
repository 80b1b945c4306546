/*
 * Binds PlacesBaseFragment to CustomActivityCallbacks as a concrete fragment, adding no behaviour
 * of its own.
 */
package com.lordevia.eztaxi.fragments.helper;

import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.eztaxi.fragments.menu.PlacesBaseFragment;

public class PlacesSelectionFragment extends PlacesBaseFragment<CustomActivityCallbacks> {

    public PlacesSelectionFragment() {
    }
}
