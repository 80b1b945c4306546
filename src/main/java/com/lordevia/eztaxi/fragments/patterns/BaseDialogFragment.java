/*
 * Shows error and success alert boxes from a dialog fragment, using the application context
 * captured when the fragment is attached. Both onAttach overloads pass their argument to
 * onContextAttached, so mAppContext is set whichever one runs. The two message helpers need that
 * context for the box colours and a live host activity to show the box in.
 */
package com.lordevia.eztaxi.fragments.patterns;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.DialogFragment;

import com.lordevia.appslib.popups.OkMsgBox;
import com.lordevia.ezcorelib.eezee.interfaces.NetworkRequestErrorCallbacks;
import com.lordevia.eztaxi.delegates.OkMsgBoxColors;

/**
 * BaseDialogFragment
 */

public abstract class BaseDialogFragment extends DialogFragment implements NetworkRequestErrorCallbacks {

    /**
     * Holds the application context rather than the activity, so it stays usable after the
     * activity is gone; it is null until an onAttach overload has run.
     */
    protected Context mAppContext;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onContextAttached(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onContextAttached(activity);
    }

    /**
     * Subclasses can override this to capture more on attach; overriding without calling super
     * leaves mAppContext null.
     */
    protected void onContextAttached(Context context) {
        mAppContext = context.getApplicationContext();
    }

    protected void showErrorMsg(String errorMsg) {
        // Nothing is shown if the fragment is detached or the message is null.
        if(getActivity() != null && errorMsg != null)
            OkMsgBox.showAlerBoxOk(getActivity(), OkMsgBox.DIALOG_ERROR, errorMsg, new OkMsgBoxColors(mAppContext), null);
    }

    protected void showSuccessMsg(String successMsg) {
        // Same guard as showErrorMsg: a detached fragment or a null message shows nothing.
        if(getActivity() != null && successMsg != null)
            OkMsgBox.showAlerBoxOk(getActivity(), OkMsgBox.DIALOG_SUCCESS, successMsg, new OkMsgBoxColors(mAppContext), null);
    }
}
