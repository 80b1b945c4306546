/*
 * Hosts the login flow as three fragment steps in R.id.container: login (1), forgot password (2)
 * and reset password (3). Forward moves slide right to left and backward moves left to right. Each
 * move records its step in currentStep, which back presses read to choose the previous step and
 * which survives recreation through saved state. A successful login posts a StartMainScreen event
 * on the default EventBus rather than starting a screen here. The other callbacks delegate to
 * BuyerHelperActivity and RegistrationActivity.
 */
package com.lordevia.ezbuyerlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.Fragment;

import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.events.StartMainScreen;
import com.lordevia.ezbuyerlib.fragments.login.ForgotPasswordFragment;
import com.lordevia.ezbuyerlib.fragments.login.LoginFragment;
import com.lordevia.ezbuyerlib.fragments.login.ResetPasswordFragment;
import com.lordevia.ezbuyerlib.interfaces.LoginActivityCallbacks;
import com.lordevia.ezcorelib.ui.view.AppLayoutInflater;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements LoginActivityCallbacks {

  private static final String SAVED_STATE = "SAVED_STATE";


  /**
   * 1 is login, 2 is forgot password and 3 is reset password; 0 appears only if restored state
   * lacks the key, and back then falls through to super.
   */
  private int currentStep;

  private void postStartMainScreen(Bundle params) {
    EventBus.getDefault().post(new StartMainScreen(params));
  }

  private void showForgotPasswordStep(int direction) {
    currentStep = 2;
    ForgotPasswordFragment fragment = new ForgotPasswordFragment();
    loadStep(direction, fragment);
  }

  private void showLoginStep(int direction) {
    currentStep = 1;
    LoginFragment fragment = new LoginFragment();
    loadStep(direction, fragment);
  }

  /**
   * The email from the forgot-password step reaches the reset fragment as its USERNAME_KEY
   * argument.
   */
  private void showResetPasswordStep(int direction, String email) {
    currentStep = 3;
    Bundle params = new Bundle();
    params.putString(ResetPasswordFragment.USERNAME_KEY, email);
    ResetPasswordFragment fragment = new ResetPasswordFragment();
    fragment.setArguments(params);
    loadStep(direction, fragment);
  }

  /**
   * Direction 1 slides forward (right to left) and 2 slides back; any other value loads nothing.
   */
  private void loadStep(int direction, Fragment fragment) {
    switch (direction) {
      case 1:
        FragmentUtils.loadFragmentRightToLeft(this, R.id.container, fragment);
        break;

      case 2:
        FragmentUtils.loadFragmentLeftToRight(this, R.id.container, fragment);
        break;
    }
  }

  private void signOutUser() {
    AppUtils.signOut(this, LoginActivity.class, BuyerDataHolder.getInstance(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // A cancelled result for request code 3 signs the user out through AppUtils, passing this
      // class and the buyer data holder.
      case 3:
        if (resultCode == Activity.RESULT_CANCELED) {
          signOutUser();
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Back moves one step toward login: reset goes to forgot password, forgot password goes to
    // login, and login finishes the activity.
    switch (currentStep) {
      case 1:
        // end activity
        finish();
        break;
      case 2:
        // go to login
        onGotToLoginBack();
        break;
      case 3:
        onGotToForgotPasswordBack();
        break;
      default:
        super.onBackPressed();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate so the window is created with it.
    setTheme(R.style.LoginActivityTheme);
    super.onCreate(savedInstanceState);
    AppLayoutInflater.getInstance().inflate(this, R.layout.activity_one_fragment);
    // On recreation only the step number is restored; no fragment is loaded again here.
    if (savedInstanceState == null) {
      showLoginStep(1);
    } else {
      currentStep = savedInstanceState.getInt(SAVED_STATE);
    }
  }

  @Override
  public void onGoToSecretCode(String email) {
    Timber.d("Got value in activity:" + email);
    showResetPasswordStep(1, email);
  }

  @Override
  public void onGotToForgotPassword() {
    showForgotPasswordStep(1);
  }

  @Override
  public void onGotToForgotPasswordBack() {
    showForgotPasswordStep(2);
  }

  @Override
  public void onGotToLoginBack() {
    showLoginStep(2);
  }

  @Override
  public void onLoggedIn(Bundle params) {
    postStartMainScreen(params);
  }

  /**
   * Both save overloads store currentStep. The PersistableBundle overload is called only for
   * activities that persist across reboots.
   */
  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
    outState.putInt(SAVED_STATE, currentStep);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SAVED_STATE, currentStep);
  }

  @Override
  public void showAddBuyerView(Fragment fragment, int requestCode) {
    BuyerHelperActivity.showAddBuyer(fragment, requestCode);
  }

  @Override
  public void showAgreementView(Fragment fragment, int requestCode) {
    BuyerHelperActivity.showAgreement(fragment, requestCode);
  }

  @Override
  public void showRegistrationConfirmationView() {
    RegistrationActivity.showAccountConfirmationForm(this);
  }

  @Override
  public void showRegistrationView() {
    RegistrationActivity.showRegistrationForm(this);
  }

  @Override
  public void showSecretSettingsView() {
    BuyerHelperActivity.showSecretForm(this);
  }

  /**
   * Left empty, so close and caption requests from the login fragments are ignored.
   */
  @Override
  public void closeActivity(boolean ok, Intent data) {
  }

  @Override
  public void setCaption(String caption) {
  }

}
