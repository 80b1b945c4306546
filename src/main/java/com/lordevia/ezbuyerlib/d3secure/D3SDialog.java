/*
 * Shows issuer pages inside a dialog and reports one result to a listener. newInstance fills the
 * fields, showDialogAndAuthenticate adds the fragment, and onViewCreated hands the redirect to the
 * D3SView and registers the dialog as its listener. The view's callbacks drive the progress bar
 * and the outcome. Every outcome goes through close, whose finished flag lets only the first one
 * through and dismisses the dialog.
 */
package com.lordevia.ezbuyerlib.d3secure;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezcorelib.eezee.model.RedirectItem;

import java.util.ArrayList;

/**
 * Dialog running a 3-D Secure authorization in a D3SView. The listener hears once: completed
 * with the MD and PaRes the issuer's pages ended with, or failed when a page did not load or the
 * user cancelled the dialog.
 */
public class D3SDialog extends DialogFragment implements D3SSViewAuthorizationListener {

    public static final String TAG = "D3SDialog";
    /**
     * Failure code when the user cancels (page loading errors pass the WebView's code).
     */
    public static final int ERROR_CANCELLED = -100;

    private String acsUrl;
    private String method;
    private ArrayList<RedirectItem> parameters;
    private D3SDialogListener listener;
    private ProgressBar progressBar;
    /**
     * Set by the first close and never reset, so any later cancel, error or completion is ignored.
     */
    private boolean finished;
    /**
     * Posts work to the main thread, where close may touch the dialog.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface D3SDialogListener {
        void onAuthorizationCompleted(String md, String paRes);

        void onAuthorizationFailed(int code, String message, String failingUrl);
    }

    /**
     * The redirect the payment service answered with: the issuer's page, its method and its form
     * parameters.
     */
    public static D3SDialog newInstance(String acsUrl, String method, ArrayList<RedirectItem> parameters, D3SDialogListener listener) {
        D3SDialog dialog = new D3SDialog();
        dialog.acsUrl = acsUrl;
        dialog.method = method;
        dialog.parameters = parameters;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Shows the dialog in the activity; the authorization starts once its view exists.
     */
    public void showDialogAndAuthenticate(Activity activity) {
        // The activity must be a FragmentActivity, or the cast throws.
        show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect and the listener are held in fields only.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_d3secure, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBar);
        D3SView authenticator = view.findViewById(R.id.d3sView);
        authenticator.setAuthorizationListener(this);
        // Runs only on first creation: when there is saved state, the page load is not repeated,
        // while the listener above is still attached again.
        if (savedInstanceState == null) {
            authenticator.authorize(acsUrl, method, parameters);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reports cancellation only if no earlier outcome has already closed the dialog.
        if (close()) {
            listener.onAuthorizationFailed(ERROR_CANCELLED, "cancelled", null);
        }
    }

    @Override
    public void onAuthorizationStarted(D3SView sender) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * May come from the web view's script thread.
     */
    @Override
    public void onAuthorizationCompleted(final String md, final String paRes) {
        // close runs on the main thread even when this callback does not, so finished is read and
        // set there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (close()) {
                    listener.onAuthorizationCompleted(md, paRes);
                }
            }
        });
    }

    @Override
    public void onAuthorizationWebPageLoadingProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // For example, progress 40 shows the bar at 40, and 100 hides it.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl) {
        // The WebView's error code and failing URL are passed on unchanged.
        if (close()) {
            listener.onAuthorizationFailed(errorCode, description, failingUrl);
        }
    }

    /**
     * Closes the dialog; true the first time, when the listener is to be told.
     */
    private boolean close() {
        if (finished) {
            return false;
        }
        finished = true;
        // Dismisses only a dialog that is still on screen; state loss is allowed because a result
        // can arrive after the activity has saved its state.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
        // The flag is set even when there is no listener, so in that case the outcome is dropped
        // for good.
        return listener != null;
    }
}
