/*
 * Sends the verification code the user typed to confirm the phone number, and closes the host
 * activity with a positive result when the server answers successfully. A click runs activate,
 * which rejects an empty field, turns the button into a progress bar and queues the request.
 * startProgress and stopProgress toggle that same button and bar. NetworkFragment calls
 * stopProgress on request errors, on negative answers and on destroy.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.Shortcuts;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ActivationFragment extends NetworkFragment<CustomActivityCallbacks> {

    private EditText codeEditText;
    private Button activateButton;
    private ProgressBar progressBar;

    private void activate() {
        // An empty code shows an error dialog and sends nothing, so the button never enters its
        // progress state for it.
        if (!validateCode()) {
            return;
        }
        ProgressButtons.showButtonProgress(true, activateButton, progressBar);
        // The raw field text is sent as typed, while validateCode checks the field through
        // Shortcuts.getValue.
        Call<ResponseBody> call = TphServices.getsInstance().confirmPhoneNumber(codeEditText.getText().toString());
        // The callback receives this fragment, which implements NetworkRequestErrorCallbacks. Only
        // success is handled here: the activity closes with a true result and no data intent.
        call.enqueue(new FastCallback<ResponseBody>(this) {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The host may have detached while the call was in flight, which leaves this
                // reference null.
                if (mInteractionActivity != null) {
                    mInteractionActivity.closeActivity(true,null);
                }
            }
        });
    }

    private boolean validateCode() {
        // Any value with at least one character passes; nothing else about the code is checked.
        if (Shortcuts.getValue(codeEditText).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_verification_code));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.acount_activation));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeEditText = view.findViewById(R.id.etActivationCode);
        activateButton = view.findViewById(R.id.buttonActivate);
        progressBar = view.findViewById(R.id.progressBar);

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });

    }

    @Override
    protected void startProgress() {
        ProgressButtons.showButtonProgress(true,activateButton,progressBar);
    }

    @Override
    protected void stopProgress() {
        ProgressButtons.showButtonProgress(false,activateButton,progressBar);
    }
}
