/*
 * Registers the fragment on the default EventBus when it starts and unregisters it when it stops,
 * so events posted while the fragment is stopped do not reach it.
 */
package com.lordevia.eztaxi.fragments.patterns;

import org.greenrobot.eventbus.EventBus;

/**
 * The buyer library's CustomActivityFragment for this app's screens: while started, the fragment
 * is registered on the default EventBus, so its @Subscribe handlers receive the app's events.
 * Subclasses must declare at least one @Subscribe method.
 */
public abstract class CustomActivityFragment<T> extends com.lordevia.ezbuyerlib.fragments.CustomActivityFragment<T> {

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with onStop; EventBus throws if the same object is registered
		// twice without an unregister in between.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
