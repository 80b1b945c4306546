/*
 * Single-fragment host for four buyer helper screens: agreement, secret settings, activation and
 * add-buyer. Static show methods build an intent carrying a view type and start this activity from
 * the left, either plainly or for a result. On first creation only, onCreate reads the type back
 * and loads the matching fragment into R.id.container. Fragments report back through
 * CustomActivityCallbacks, where closeActivity sets the result and slides the activity out with
 * the keyboard hidden.
 */
package com.lordevia.ezbuyerlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.lordevia.appslib.utils.ActivitiesUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.fragments.ActivationFragment;
import com.lordevia.ezbuyerlib.fragments.AgreementFragment;
import com.lordevia.ezbuyerlib.fragments.CustomActivityFragment;
import com.lordevia.ezbuyerlib.fragments.SecretSettingsFragment;
import com.lordevia.ezbuyerlib.fragments.login.AddBuyerFragment;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezcorelib.ui.view.AppLayoutInflater;

public class BuyerHelperActivity extends BaseActivity implements CustomActivityCallbacks {

  /**
   * Intent extra key holding one of the four view-type constants below; -1 is read when the extra
   * is absent.
   */
  private static final String VIEW_TYPE_KEY = "VIEW_TYPE_KEY";

  private static final int AGREEMENT_VIEW = 1;
  private static final int SECRET_SETTINGS_FORM = 2;
  private static final int ACTIVATION_FORM = 3;
  private static final int ADD_BUYER_FORM = 4;

  @Override
  public void closeActivity(boolean ok, Intent data) {
    // If ok is true and data is present, the result is RESULT_OK with data. If ok is true without
    // data, it is a bare RESULT_OK. Otherwise it is RESULT_CANCELED.
    if (ok) {
      if (data != null) {
        setResult(Activity.RESULT_OK, data);
      } else {
        setResult(Activity.RESULT_OK);
      }
    } else {
      setResult(Activity.RESULT_CANCELED);
    }
    closeSelf();
  }

  @Override
  public void onBackPressed() {
    // Back closes without calling setResult, so a caller waiting for a result gets the default
    // RESULT_CANCELED.
    closeSelf();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLayoutInflater.getInstance().inflate(this, R.layout.activity_one_fragment);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Skipped on recreation so the restored screen is not loaded a second time. An unknown type
    // leaves the container empty.
    if (savedInstanceState == null && getIntent() != null) {
      int type = getIntent().getIntExtra(VIEW_TYPE_KEY, -1);
      CustomActivityFragment<CustomActivityCallbacks> fragment = null;
      switch (type) {
        case AGREEMENT_VIEW:
          fragment = new AgreementFragment();
          break;

        case SECRET_SETTINGS_FORM:
          fragment = new SecretSettingsFragment();
          break;

        case ACTIVATION_FORM:
          fragment = new ActivationFragment();
          break;

        case ADD_BUYER_FORM:
          fragment = new AddBuyerFragment();
          break;

      }
      if (type != -1 && fragment != null) {
        FragmentUtils.loadFragment(this, R.id.container, fragment, null);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        closeSelf();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void setCaption(String caption) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(caption);
    }
  }

  private void closeSelf() {
    SoftKeyboardUtils.hideSoftwareKeyboard(this);
    ActivitiesUtils.closeActivitySlideRight(this);
  }

  /**
   * Passes a null holder; when requestCode is not -1, startView reads the holder only for
   * AGREEMENT_VIEW and ADD_BUYER_FORM.
   */
  private static void launchView(Activity activity, int type, int requestCode) {
    startView(activity, type, requestCode, null);
  }

  private static void startView(Activity activity, int type, int requestCode, FragmentHolder holder) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, BuyerHelperActivity.class);
    intent.putExtra(VIEW_TYPE_KEY, type);
    // A requestCode of -1 means no result is wanted, and showSecretForm uses it. Otherwise
    // agreement and add-buyer are started through the holder's fragment, and the other types
    // through the activity.
    if (requestCode == -1) {
      ActivitiesUtils.startActivityFromLeft(activity, intent);
    } else {
      switch (type) {
        case AGREEMENT_VIEW:
        case ADD_BUYER_FORM:
          ActivitiesUtils.startActivityForResultFromLeft(activity,
              holder.fragment, requestCode, intent);
          break;
        default:
          ActivitiesUtils.startActivityForResultFromLeft(activity,
              requestCode, intent);
          break;
      }
    }
  }

  /**
   * Activation is started for a result from the activity, using the caller's requestCode.
   */
  public static void showActivationView(Activity activity, int requestCode) {
    launchView(activity, ACTIVATION_FORM, requestCode);
  }

  public static void showAddBuyer(Fragment fragment, int requestCode) {
    startView(fragment.getActivity(), ADD_BUYER_FORM, requestCode, new FragmentHolder(fragment));
  }

  public static void showAgreement(Fragment fragment, int requestCode) {
    startView(fragment.getActivity(), AGREEMENT_VIEW, requestCode, new FragmentHolder(fragment));
  }

  public static void showSecretForm(Activity activity) {
    launchView(activity, SECRET_SETTINGS_FORM, -1);
  }

  /**
   * Carries the calling fragment into startView.
   */
  private static class FragmentHolder {

    Fragment fragment;

    public FragmentHolder() {
    }

    public FragmentHolder(Fragment fragment) {
      this.fragment = fragment;
    }
  }
}
