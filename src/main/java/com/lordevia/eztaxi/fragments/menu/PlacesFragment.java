/*
 * Places screen typed for dashboard activities; all behaviour comes from PlacesBaseFragment.
 */
package com.lordevia.eztaxi.fragments.menu;

import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;

public class PlacesFragment extends PlacesBaseFragment<DashboardActivityCallbacks> {
}
