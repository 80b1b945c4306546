/*
 * Single-fragment host for four profile settings screens: name change, email change, phone change
 * and card details. Static show methods put the view type into the intent, plus the Card for card
 * details, and always start this activity for a result from the left. On first creation onCreate
 * reads these back and loads the matching NetworkFragment into R.id.container. Fragments answer
 * through SettingsActivityCallbacks: closeActivity sets RESULT_OK or RESULT_CANCELED, and onLogout
 * returns result code 102.
 */
package com.lordevia.ezbuyerlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.lordevia.appslib.utils.ActivitiesUtils;
import com.lordevia.appslib.utils.FragmentUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.fragments.card.CardDetailsFragment;
import com.lordevia.ezbuyerlib.fragments.settings.EmailPhoneChangeFragment;
import com.lordevia.ezbuyerlib.fragments.settings.NameChangeFragment;
import com.lordevia.ezbuyerlib.interfaces.SettingsActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.ui.view.AppLayoutInflater;

import java.io.Serializable;

public class ProfileActivity extends BaseActivity implements SettingsActivityCallbacks {

  private static final String VIEW_TYPE_KEY = "VIEW_TYPE_KEY";
  private static final String BUNDLE_CARD = "BUNDLE_CARD";

  private static final int NAME_CHANGE_VIEW = 1;
  private static final int CHANGE_EMAIL_VIEW = 2;
  private static final int PHONE_CHANGE_VIEW = 3;
  private static final int CARD_DETAILS_VIEW = 4;

  @Override
  public void closeActivity(boolean ok, Intent data) {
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
    closeSelf();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLayoutInflater.getInstance().inflate(this, R.layout.activity_one_fragment);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (savedInstanceState == null && getIntent() != null) {
      int type = getIntent().getIntExtra(VIEW_TYPE_KEY, -1);
      NetworkFragment fragment = null;
      switch (type) {
        case NAME_CHANGE_VIEW:
          fragment = new NameChangeFragment();
          break;

        case CHANGE_EMAIL_VIEW:
          fragment = EmailPhoneChangeFragment.newInstance(EmailPhoneChangeFragment.EMAIL_MODE);
          break;

        case PHONE_CHANGE_VIEW:
          fragment = EmailPhoneChangeFragment.newInstance(EmailPhoneChangeFragment.PHONE_MODE);
          break;

        case CARD_DETAILS_VIEW:
          Card card = null;
          // A missing card extra passes null to CardDetailsFragment.newInstance.
          Serializable object = getIntent().getSerializableExtra(BUNDLE_CARD);
          if (object != null) {
            card = (Card)object;
          }
          fragment = CardDetailsFragment.newInstance(card);
          break;
      }
      if (type != -1 && fragment != null) {
        FragmentUtils.loadFragment(this, R.id.container, fragment, null);
      }
    }
  }

  @Override
  public void onLogout() {
    // Result code 102 lets the caller tell logout apart from RESULT_OK (-1) and RESULT_CANCELED
    // (0). finish skips the slide animation that closeSelf uses.
    setResult(102);
    finish();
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

  /**
   * Unlike BuyerHelperActivity, this does not hide the soft keyboard first.
   */
  private void closeSelf() {
    ActivitiesUtils.closeActivitySlideRight(this);
  }

  private static void launchView(Activity activity, int type, int requestCode) {
    startView(activity, type, requestCode,null);
  }

  private static void startView(Activity activity, int type, int requestCode, Card card) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, ProfileActivity.class);
    intent.putExtra(VIEW_TYPE_KEY, type);
    // putExtras merges this bundle into the intent extras, so the type key is written again with
    // the same value and the card travels next to it.
    Bundle bundle = new Bundle();
    if (card!=null) {
      bundle.putSerializable(BUNDLE_CARD, card);
    }
    bundle.putInt(VIEW_TYPE_KEY, type);
    intent.putExtras(bundle);
    // There is no -1 branch, so every screen is started for a result with the given code.
    ActivitiesUtils.startActivityForResultFromLeft(activity, requestCode, intent);
  }

  /**
   * Card details use the fixed request code 2, and email and phone changes use 99; only name
   * change takes the caller's code.
   */
  public static void showCardView(Activity activity, Card card) {
    startView(activity, CARD_DETAILS_VIEW, 2, card);
  }

  public static void showChangeEmailView(Activity activity) {
    launchView(activity, CHANGE_EMAIL_VIEW, 99);
  }

  public static void showChangeNameView(Activity activity, int requestCode) {
    launchView(activity, NAME_CHANGE_VIEW, requestCode);
  }

  public static void showChangePhoneView(Activity activity) {
    launchView(activity, PHONE_CHANGE_VIEW, 99);
  }

}
