/*
 * Shows a form prefilled with the buyer's cached first and last name and sends the edited names to
 * the server. submitName checks the network and that both names are non-empty, shows button
 * progress, and calls updateBuyer with the form's names plus the other fields taken from the
 * cached buyer. On success the cached buyer in BuyerDataHolder is updated and the activity is
 * closed with an approved-change flag. On a network error or an unsuccessful response a generic
 * error is shown and the button is restored.
 */
package com.lordevia.ezbuyerlib.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.utils.NetworkUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.SettingsActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Allows the user to change their first and last name
 */
public class NameChangeFragment extends NetworkFragment<SettingsActivityCallbacks> {

    // Views
    private EditText firstNameField;
    private EditText lastNameField;
    private ProgressBar progressBar;
    private Button submitButton;

    // Data Sources
    private BuyerDataHolder buyerDataHolder;


    private void hideSubmitProgress(){
        ProgressButtons.showButtonProgress(false, submitButton, progressBar);
    }

    /**
     * Checks run in order: network, first name, last name. The first failure shows its message and
     * returns before any progress is shown.
     */
    private void submitName(){

        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            showErrorMsg(mAppContext.getString(R.string.no_network));
            return;
        }

        if(firstNameField.getText().length() < 1){
            showErrorMsg(mAppContext.getString(R.string.empty_name));
            return;
        }

        if(lastNameField.getText().length() < 1){
            showErrorMsg(mAppContext.getString(R.string.empty_surname));
            return;
        }

        // Progress is shown before the request; both error branches hide it, and on success it
        // stays because the activity closes.
        showSubmitProgress();

        // Supplies the fields the form does not edit.
        final Buyer buyer = buyerDataHolder.mBuyerInfo.buyer;

        // Only the names come from the form. The public id, phone number and date of birth are
        // re-sent from the cached buyer, with the date passed through parseServerDateNoZone.
        TphServices.getsInstance().updateBuyer(
                buyer.PublicId,
                firstNameField.getText().toString(),
                lastNameField.getText().toString(),
                buyer.PhoneNumber,
                ServerDateUtils.parseServerDateNoZone(buyerDataHolder.mBuyerInfo.buyer.DateOfBirth)
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network error
                hideSubmitProgress();
                // Shows the generic profile-change message rather than the throwable's text.
                showErrorMsg(mAppContext.getString(R.string.error_during_profile_change));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The cache is changed only after the server accepts, copying the names from the
                // fields as they read when the response arrives.
                if(response.isSuccessful()){

                    // Update the Buyers details
                    buyerDataHolder.mBuyerInfo.buyer.FirstName = firstNameField.getText().toString();
                    buyerDataHolder.mBuyerInfo.buyer.LastName = lastNameField.getText().toString();

                    if(mInteractionActivity != null){
                        // Close the activity and signal the activity that an approved change has occurred
                        mInteractionActivity.closeActivity(true, null);
                    }

                }else{
                    // Unlike the email and phone form, the server's message is not shown here,
                    // only a fixed error string.
                    showErrorMsg(mAppContext.getString(R.string.error_during_profile_change));
                    hideSubmitProgress();
                }
            }
        });

    }

    /**
     * Fills the fields only when cached buyer info exists. The cursor moves to the end only when a
     * name is non-empty, and the keyboard is shown in every case. It must run after the fields are
     * looked up in onViewCreated.
     */
    private void populateFields(){

        if(buyerDataHolder.mBuyerInfo != null && buyerDataHolder.mBuyerInfo.buyer != null) {
            firstNameField.setText(buyerDataHolder.mBuyerInfo.buyer.FirstName);
            lastNameField.setText(buyerDataHolder.mBuyerInfo.buyer.LastName);

            if(!ValidationUtils.isNullOrEmpty(buyerDataHolder.mBuyerInfo.buyer.FirstName)){
                // Place the cursor at the end of the text
                firstNameField.setSelection(firstNameField.getText().length());
            }

            if(buyerDataHolder.mBuyerInfo.buyer != null) {
                if(!ValidationUtils.isNullOrEmpty(buyerDataHolder.mBuyerInfo.buyer.LastName)) {
                    // Place the cursor at the end of the text
                    lastNameField.setSelection(lastNameField.getText().length());
                }
            }
        }

        // Show keyboard
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void showSubmitProgress(){
        ProgressButtons.showButtonProgress(true, submitButton, progressBar);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so that populateFields and submitName, which run later, find it set.
        buyerDataHolder = BuyerDataHolder.getInstance(mAppContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_change_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(mInteractionActivity != null){
            mInteractionActivity.setCaption(mAppContext.getString(R.string.change_name));
        }

        // Set the header text
        ((TextView) view.findViewById(R.id.headerPersonalDetails).findViewById(R.id.section_name)).setText(getResources().getString(R.string.personal_details));

        firstNameField = (EditText) view.findViewById(R.id.etName);
        lastNameField = (EditText) view.findViewById(R.id.etSurname);

        // Views
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        submitButton = (Button) view.findViewById(R.id.btnSubmit);

        // Runs after firstNameField and lastNameField are assigned, since it writes into them.
        populateFields();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitName();
            }
        });
    }

    /**
     * Both progress hooks are empty; button progress is handled in submitName and its callback.
     */
    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {

    }
}
