/*
 * Shows the app's version name on a screen captioned "about", both through the host's setCaption
 * callback and the toolbar caption text. It makes no requests, so the progress hooks that
 * NetworkFragment requires are left empty.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;

public class AboutFragment extends NetworkFragment<CustomActivityCallbacks> {

	public static AboutFragment newInstance() {
		AboutFragment fragment = new AboutFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mInteractionActivity != null) {
			mInteractionActivity.setCaption(mAppContext.getString(R.string.about));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_about, container, false);
		TextView versionName =  root.findViewById(R.id.app_version);
		// The version name is read through the hosting activity, which is attached by the time the
		// view is inflated.
		versionName.setText(AppUtils.getAppsVersionName(getActivity()));
		// This toolbar caption is set while the view is built; onActivityCreated later sets the
		// same caption through the host callback.
		setTitle(mAppContext.getString(R.string.about));
		return root;
	}

	@Override protected void startProgress() {}
	@Override protected void stopProgress() {}

}
