/*
 * Hosts the registration flow in a single fragment container. The static launchers pass a
 * view-type extra, and onCreate turns it into the registration or confirmation fragment. The
 * fragments then drive the screen through the RegistrationActivityCallbacks methods. closeActivity
 * decides the next step when a fragment finishes: confirmed phone and email registers a push token
 * (if the Play services check passes) and posts StartMainScreen on the default EventBus. Otherwise
 * the SMS confirmation fragment replaces the current one.
 */
package com.lordevia.ezbuyerlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.lordevia.appslib.utils.ActivitiesUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.ezarchetypelib.push.GcmKt;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.events.StartMainScreen;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.fragments.registration.RegistrationConfirmationFragment;
import com.lordevia.ezbuyerlib.fragments.registration.RegistrationFragment;
import com.lordevia.ezbuyerlib.gcm.GcmUtils;
import com.lordevia.ezbuyerlib.interfaces.RegistrationActivityCallbacks;
import com.lordevia.ezcorelib.ui.view.AppLayoutInflater;

import org.greenrobot.eventbus.EventBus;

public class RegistrationActivity extends BaseActivity implements RegistrationActivityCallbacks {

    ///////////////////////////////////////////////////////////////////////////
    // Interface
    ///////////////////////////////////////////////////////////////////////////

    public static void showRegistrationForm(Activity activity) {
        launchWithViewType(activity, 1, null);
    }

    public static void showAccountConfirmationForm(Activity activity) {
        // Only the confirmation form is started for a result, under request code 3, so the caller
        // receives its outcome; the registration form passes null and starts normally.
        launchWithViewType(activity, 2, 3);
    }

    // View type 1 is the registration form, 2 the account confirmation form; request code 3 expects a result
    private static void launchWithViewType(Activity activity, int viewType, Integer requestCode) {
        // A null activity makes the launch a no-op.
        if (activity != null) {

            Intent intent = new Intent(activity, RegistrationActivity.class);
            intent.putExtra("VIEW_TYPE_KEY", viewType);
            // Only request code 3 takes the for-result path; null or any other code falls back to
            // a plain start.
            if (requestCode != null && requestCode == 3) {
                ActivitiesUtils.startActivityForResultFromLeft(activity, 3, intent);
            } else {
                ActivitiesUtils.startActivityFromLeft(activity, intent);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppLayoutInflater.getInstance().inflate(this, R.layout.activity_one_fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {

            if (getIntent() != null) {

                NetworkFragment fragment = null;
                // A missing extra yields -1, and any type other than 1 or 2 leaves fragment null,
                // so the container stays empty.
                int viewType = getIntent().getIntExtra("VIEW_TYPE_KEY", -1);

                switch (viewType) {
                    case 1:
                        fragment = new RegistrationFragment();
                        break;

                    case 2:
                        fragment = RegistrationConfirmationFragment.newInstance();
                        break;
                }

                if (viewType != -1 && fragment != null) {
                    FragmentUtils.loadFragment(this, R.id.container, fragment);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Registration callbacks
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void setCaption(String caption) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(caption);
        }
    }

    @Override
    public void showAgreementView(Fragment sender, int requestCode) {
        BuyerHelperActivity.showAgreement(sender, requestCode);
    }

    @Override
    public void showActivationCodeView(int requestCode) {
        BuyerHelperActivity.showActivationView(this, requestCode);
    }


    private void closeWithSlide(){
        ActivitiesUtils.closeActivitySlideRight(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes the whole activity with the slide instead of popping
        // fragment back stack entries.
        closeWithSlide();
    }

    private void postStartMainScreenEvent(){
        EventBus.getDefault().post(new StartMainScreen());
    }

    @Override
    public void closeActivity(boolean redirect, Intent data) {

        // A false redirect or null data simply closes the activity.
        if (redirect && data != null) {

            // A missing extra counts as unconfirmed and leads to the SMS confirmation step.
            boolean phoneAndEmailConfirmed = data.getBooleanExtra(RegistrationFragment.PHONE_AND_EMAIL_CONFIRMED, false);

            if (phoneAndEmailConfirmed) {
                // The main screen event is posted even when the Play services check fails and no
                // token is registered.
                if (GcmUtils.checkPlayServices(this)) {
                    GcmKt.registerGcmToken(this);
                }
                postStartMainScreenEvent();
            } else {
                // Built directly rather than through newInstance so the SMS confirmation flag can
                // be placed in its arguments.
                RegistrationConfirmationFragment f = new RegistrationConfirmationFragment();
                Bundle args = new Bundle();
                args.putBoolean(RegistrationConfirmationFragment.SHOW_SMS_CONFIRMATION_KEY, true);
                f.setArguments(args);
                FragmentUtils.loadFragmentRightToLeft(this, R.id.container, f);
            }

        } else {
            closeWithSlide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up sets RESULT_CANCELED explicitly; the back path closes without setting a
                // result.
                setResult(RESULT_CANCELED);
                closeWithSlide();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
