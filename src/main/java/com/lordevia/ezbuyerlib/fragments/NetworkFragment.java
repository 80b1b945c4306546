/*
 * Base for screens that run requests. Subclasses supply startProgress and stopProgress, and the
 * NetworkRequestErrorCallbacks methods map request outcomes onto them: they stop progress and,
 * where there is a message, show it in an error dialog.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.app.Dialog;

import com.lordevia.appslib.utils.NetworkUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezcorelib.eezee.interfaces.NetworkRequestErrorCallbacks;

public abstract class NetworkFragment<T> extends CustomActivityFragment<T> implements NetworkRequestErrorCallbacks {

	protected abstract void startProgress();
	protected abstract void stopProgress();

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopProgress();
	}

	protected void stopProgressWithError(String error) {
		stopProgress();
		showErrorMsg(error);
	}

	protected boolean tryToStopProgress() {
		// Returns whether progress was stopped, so callers can skip touching the views of a
		// detached fragment.
		if (isAdded() && getActivity() != null) {
			stopProgress();
			return true;
		} else {
			return false;
		}
	}

	protected void stopProgressForDialog(Dialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}



	@Override
	public void onNetworkRequestError(String error) {
		boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(mAppContext);

		// A missing connection takes priority over any error text. For example, the error
		// "Timeout" shows the check-network message when offline and "Timeout" when online, and a
		// null error online shows the generic network error.
		if (!isNetworkConnected) {
			stopProgressWithError(mAppContext.getString(R.string.please_check_network_connection));
		} else
		if (error != null) {
			stopProgressWithError(error);
		} else {
			stopProgressWithError(mAppContext.getString(R.string.network_error));
		}
	}



	@Override
	public void onPositiveResponse() {
		stopProgress();
	}

	@Override
	public void onNegativeResponse(String msg) {
		stopProgressWithError(msg);
	}
}
