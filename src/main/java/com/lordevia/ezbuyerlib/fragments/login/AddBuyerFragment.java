/*
 * Collects a buyer's first and last name and submits them with TphServices.addBuyer, then calls
 * closeActivity(true, ...) on the host callbacks when the response succeeds. On the first view
 * creation, the session token in BuyerDataHolder is copied into this retained fragment, and the
 * holder's token is replaced with an empty Token. That copy is put back into the holder just
 * before the request is sent. On either failure path the progress state is ended and the holder's
 * token data is cleared.
 */
package com.lordevia.ezbuyerlib.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.patterns.OnSingleClickListener;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Add buyer first and last name fields
 */

public class AddBuyerFragment extends NetworkFragment<CustomActivityCallbacks> {
    /**
     * Session token captured from BuyerDataHolder on first view creation and written back into the
     * holder by submitBuyer before the network call.
     */
    private Token token;
    private Button submitButton;
    private EditText firstNameField;
    private EditText lastNameField;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_new_buyer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstNameField = view.findViewById(R.id.firstName);
        lastNameField = view.findViewById(R.id.lastName);
        submitButton = view.findViewById(R.id.btnSubmit);
        progressBar = view.findViewById(R.id.progressBar);

        submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitBuyer();
            }
        });
        //Important to preserve the token data. The retained instance keeps the token taken on the
        // first view; a recreated view would find only the empty Token put in the holder below.
        if (token == null) {
            token = BuyerDataHolder.getInstance(mAppContext).getToken();
        }
        // From here until submitBuyer runs, the holder carries a blank Token instead of the
        // session one.
        BuyerDataHolder.getInstance(mAppContext).setToken(new Token());
    }

    /**
     * Disables the button first so a second tap cannot start another request. Each validation
     * failure shows a message and calls stopProgress before returning. The first name is checked
     * before the last name, so with both fields empty only the first-name message appears.
     */
    private void submitBuyer(){
        //Locking submit button to prevent multiple submit
        submitButton.setEnabled(false);

        if(ValidationUtils.isNullOrEmpty(firstNameField.getText().toString())){
            showErrorMsg(mAppContext.getString(R.string.please_enter_first_name));
            stopProgress();
            return;
        }

        if(ValidationUtils.isNullOrEmpty(lastNameField.getText().toString())){
            showErrorMsg(mAppContext.getString(R.string.please_enter_last_name));
            stopProgress();
            return;
        }
        SoftKeyboardUtils.hideSoftwareKeyboard(getActivity());
        startProgress();

        //Restoring the preserved token to the session holder
        BuyerDataHolder.getInstance(mAppContext).setToken(token);

        // Both field texts are read again here at send time rather than reused from the validation
        // step.
        TphServices.getsInstance().addBuyer(firstNameField.getText().toString(),
                lastNameField.getText().toString(), null).enqueue(new FastCallback<ResponseBody>(this) {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The success path does not call stopProgress, so the button stays in its progress
                // state while the host closes the activity.
                if(mInteractionActivity != null){
                    mInteractionActivity.closeActivity(true, new Intent());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // FastCallback's own failure handling runs first, then the button is released and
                // the token data cleared.
                super.onFailure(call, t);
                stopProgress();
                //handling failure by clearing token session
                BuyerDataHolder.getInstance(mAppContext).clearTokenData();
            }

            @Override
            protected void onFailed(Call<ResponseBody> responseCall, Response<ResponseBody> response) {
                super.onFailed(responseCall, response);
                stopProgress();
                //handling failure by clearing token session
                BuyerDataHolder.getInstance(mAppContext).clearTokenData();
            }
        });
    }


    @Override
    protected void startProgress() {
        // Overrides the NetworkFragment hook and switches the submit button and progress bar into
        // the loading state together.
        ProgressButtons.showButtonProgress(true, submitButton, progressBar);
    }

    @Override
    protected void stopProgress() {
        ProgressButtons.showButtonProgress(false, submitButton, progressBar);
    }
}
