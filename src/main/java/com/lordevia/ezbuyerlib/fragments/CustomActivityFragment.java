/*
 * Stores the attached host as the callback type T for subclasses and clears it on detach, so every
 * use of mInteractionActivity must check for null.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.content.Context;

public abstract class CustomActivityFragment<T> extends BaseFragment {

	protected T mInteractionActivity = null;

	@Override
	protected void onContextAttached(Context context) {
		super.onContextAttached(context);
		try {
			mInteractionActivity = (T)context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()+ " must implement ActivityCallbacks");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mInteractionActivity = null;
	}

}
