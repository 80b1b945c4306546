/*
 * Settings screen for turning Stetho and bug reporting on or off and for choosing the server
 * environment, each stored through TPHEnvironmentManager. Changing Stetho or bug reporting saves
 * the value and then restarts the process into LoginActivity. Enabling Stetho first requires a
 * correct PIN. Choosing an environment saves it, resets the payment service in BuyerDataHolder and
 * refreshes the shown server URL without a restart.
 */
package com.lordevia.ezbuyerlib.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.appslib.utils.PinCodeUtils;
import com.lordevia.ezbugreportlib.bugreport.BugReportApp;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;

public class SecretSettingsFragment extends CustomActivityFragment<CustomActivityCallbacks> {

    private CheckBox stethoCheckBox;
    private CheckBox bugReportCheckBox;
    private TextView serverUrlText;

    private void setStethoActivation(boolean value) {
        TPHEnvironmentManager.saveStethoActivation(getActivity(),value);
        // The value is saved before the restart, so the new process reads the new value.
        restartApp();
    }

    private void restartApp() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, LoginActivity.class);
        // ProcessPhoenix ends the current process and starts a new one with this intent, so code
        // after this call in the old process cannot be relied on.
        ProcessPhoenix.triggerRebirth(activity,intent);
    }

    private void showEnvironment() {
        serverUrlText.setText(TPHEnvironmentManager.getEnvironment(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.secret_settings));
        }
        // Runs after onViewCreated, so serverUrlText is already bound.
        showEnvironment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secret_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serverUrlText = view.findViewById(R.id.serverUrl);


        view.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInteractionActivity != null ) {
                    mInteractionActivity.closeActivity(true,null);
                }
            }
        });


        stethoCheckBox = view.findViewById(R.id.chkStetho);
        // The stored state is applied before the listener is attached, so opening the screen
        // neither saves nor restarts.
        stethoCheckBox.setChecked(TPHEnvironmentManager.isStethoActive(getActivity()));
        stethoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The box already shows as checked while the PIN is asked for; nothing is
                    // saved until onPinCodeOk.
                    PinCodeUtils.showPinCodeAlert(getActivity(), new PinCodeUtils.PinCodeCallback() {
                        @Override
                        public void onPinCodeOk() {
                            setStethoActivation(true);
                        }

                        @Override
                        public void onCancel() {
                            // Returns the box to the stored, inactive state.
                            stethoCheckBox.setChecked(false);
                        }
                    });
                } else if (TPHEnvironmentManager.isStethoActive(getActivity())) {
                    // Only turning an active Stetho off saves and restarts; the box unchecked
                    // after a cancelled or wrong PIN leaves everything as it was.
                    setStethoActivation(false);
                }
            }
        });

        bugReportCheckBox = view.findViewById(R.id.chkBugreport);
        // As with Stetho, the stored value is set before the listener, so only a user change
        // saves.
        bugReportCheckBox.setChecked(TPHEnvironmentManager.isBugReportActive(getActivity()));
        bugReportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change in either direction is saved, passed to BugReportApp and followed
                // by a restart; no PIN is asked for here.
                TPHEnvironmentManager.saveBugReportActivation(getActivity(),isChecked);
                BugReportApp.onStateChange(isChecked);
                restartApp();
            }
        });


        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                TPHEnvironmentManager.getAllModes());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner terminalModeSpinner = view.findViewById(R.id.terminalModeSpinner);
        terminalModeSpinner.setAdapter(adapter);
        // The saved position is selected before the listener is set, but a Spinner still reports
        // its selection to the listener after layout. Opening the screen therefore saves the
        // current mode again and resets the service once.
        terminalModeSpinner.setSelection(TPHEnvironmentManager.getSelectedPosition(getActivity()));
        terminalModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String mode = adapter.getItem(position);
                TPHEnvironmentManager.saveEnvironmentForMode(getActivity(),mode);
                BuyerDataHolder.getInstance(mAppContext).resetEeZeePayService();
                showEnvironment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
