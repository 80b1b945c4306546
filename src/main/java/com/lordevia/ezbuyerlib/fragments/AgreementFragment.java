/*
 * Shows the client's terms and conditions in a web view and returns the user's choice to the host
 * activity. Once the activity exists, loadTermsConditions fetches ClientInfo for the stored client
 * id. On success it opens a progress dialog and loads the terms URL, and the page-finished hook
 * closes the dialog and enables the agree button. Agreeing closes the host with a true result that
 * carries the short code; disagreeing closes it with false. The instance is retained, so
 * clientInfo survives rotation while the views and the dialog are rebuilt.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.ClientInfo;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;

import retrofit2.Call;
import retrofit2.Response;

public class AgreementFragment extends NetworkFragment<CustomActivityCallbacks> {

    /**
     * Extra key under which the accepted terms short code is returned in the result intent.
     */
    public static final String AGREEMENT_CODE_KEY = "AGREEMENT_CODE_KEY";

    private WebView termsWebView;
    private TextView agreeButton;
    private Dialog progressDialog;
    /**
     * Set by the client info request and null until that request succeeds.
     */
    private ClientInfo clientInfo;

    private void loadTermsConditions() {
        Call<ClientInfo> infoCall = TphServices.getsInstance().getClientInfo(
                BuyerDataHolder.getInstance(mAppContext).getClientId()
        );
        infoCall.enqueue(new FastCallback<ClientInfo>(this) {
            @Override
            public void onSuccess(Call<ClientInfo> call, Response<ClientInfo> response) {
                clientInfo = response.body();
                // With no response body or no terms URL, no dialog is shown and nothing is loaded,
                // so the page-finished hook that enables the agree button never runs.
                if (clientInfo != null && clientInfo.termsConditionsUrl != null) {
                    startProgress();
                    termsWebView.loadUrl(clientInfo.termsConditionsUrl);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.terms_conditions));
        }
        // Runs on every activity creation, including after a rotation of this retained instance,
        // so the terms are fetched again for the new view.
        loadTermsConditions();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps clientInfo and the fragment object across configuration changes while the view is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        termsWebView = view.findViewById(R.id.pdfViewer);

        agreeButton = view.findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // If clientInfo is missing, a null code is returned instead of the close being
                    // blocked.
                    String shortCode = (clientInfo != null) ? clientInfo.termsConditions.shortCode : null;
                    Intent result = new Intent();
                    result.putExtra(AGREEMENT_CODE_KEY, shortCode);
                    if (mInteractionActivity != null) {
                        mInteractionActivity.closeActivity(true, result);
                    }
                }
            }
        });

        view.findViewById(R.id.disagreeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInteractionActivity != null) {
                    mInteractionActivity.closeActivity(false, null);
                }
            }
        });

        termsWebView.getSettings().setBuiltInZoomControls(true);
        termsWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The button is enabled only while the fragment is still added to an activity; a
                // page that finishes after detach leaves the old view untouched.
                if (tryToStopProgress()) {
                    agreeButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The retained instance outlives its activity on a rotation, and onDestroy does not run
        // then: the dialog shown over the old activity is dismissed with its view.
        stopProgress();
        super.onDestroyView();
    }

    @Override
    protected void startProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            // Each call opens a new dialog and overwrites the field, so stopProgress dismisses
            // only the latest one.
            progressDialog = ProgressDialogs.showDarkProgressDialog(activity, activity.getString(R.string.loading));
        }
    }

    @Override
    protected void stopProgress() {
        stopProgressForDialog(progressDialog);
    }

}
