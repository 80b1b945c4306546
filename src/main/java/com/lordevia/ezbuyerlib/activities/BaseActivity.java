/*
 * Base activity for the buyer screens. It stores the application context and registers itself with
 * TopActivityWatcher while resumed, clearing the entry on pause, so the watcher follows the
 * foreground activity.
 */
package com.lordevia.ezbuyerlib.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lordevia.appslib.popups.OkMsgBox;
import com.lordevia.ezbuyerlib.delegates.OkMsgBoxColors;
import com.lordevia.ezcorelib.eezee.links.TopActivityWatcher;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {

    protected Context mAppContext;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mAppContext = getApplicationContext();
        Timber.d("Context:" + mAppContext);
    }

    @Override
    protected void onPause() {
        // The watcher is cleared before super.onPause, and set again only after super.onResume has
        // completed.
        TopActivityWatcher.clearCurrentActivity();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopActivityWatcher.setCurrentActivity(this);
    }

    /**
     * A null message shows nothing; otherwise an error dialog with an OK button appears, using
     * colors from OkMsgBoxColors.
     */
    protected void showErrorMsg(String msg) {
        if (msg != null) {
            OkMsgBoxColors colors = new OkMsgBoxColors(getApplicationContext());
            OkMsgBox.showAlerBoxOk(this, OkMsgBox.DIALOG_ERROR, msg, colors, null);
        }
    }
}
