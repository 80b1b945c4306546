/*
 * Turns network request callbacks into progress and error handling for dialogs. Every callback
 * stops progress, and each failure also shows an error box through the base class. Subclasses
 * supply startProgress and stopProgress.
 */
package com.lordevia.eztaxi.fragments.patterns;

import com.lordevia.appslib.utils.NetworkUtils;
import com.lordevia.ezcorelib.eezee.interfaces.NetworkRequestErrorCallbacks;
import com.lordevia.eztaxi.R;

/**
 * Network dialog pattern with reusable network callback handlers
 */

public abstract class NetworkDialogFragment<T> extends BaseDialogFragment implements NetworkRequestErrorCallbacks {

    protected abstract void startProgress();
    protected abstract void stopProgress();

    @Override
    public void onPositiveResponse() {
        stopProgress();
    }

    @Override
    public void onNegativeResponse(String errorMsg) {
        stopProgressWithError(errorMsg);
    }

    @Override
    public void onNetworkRequestError(String errorMsg) {

        // With no connection the connection message wins, even when the server sent its own
        // errorMsg. This needs mAppContext, so the fragment must be attached.
        if(!NetworkUtils.isNetworkAvailable(mAppContext)) {
            stopProgressWithError(mAppContext.getString(R.string.please_check_network_connection));
        } else {
            if (errorMsg != null) {
                stopProgressWithError(errorMsg);
            } else {
                // A null message while online falls back to the generic network error text.
                stopProgressWithError(mAppContext.getString(R.string.network_error));
            }
        }
    }

    /**
     * Progress stops before the alert opens; a null message still stops progress but shows no box.
     */
    protected void stopProgressWithError(String errorMsg) {
        stopProgress();
        showErrorMsg(errorMsg);
    }
}
