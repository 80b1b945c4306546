/*
 * Click listener that drops clicks coming too soon after the previous one and passes the rest to
 * onSingleClick.
 */
package com.lordevia.appslib.patterns;

import android.os.SystemClock;
import android.view.View;

import timber.log.Timber;

public abstract class OnSingleClickListener implements View.OnClickListener {

    //region Properties and Constructors
    private long lastClickTime;
    /**
     * Static, so whichever constructor ran last sets the interval for every instance.
     */
    private static long minClickInterval;

    public OnSingleClickListener() {
        minClickInterval = 600;
    }

    public OnSingleClickListener(long minClickInterval) {
        OnSingleClickListener.minClickInterval = minClickInterval;
    }
    //endregion

    public abstract void onSingleClick(View v);

    @Override
    final public void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // Updated even for dropped clicks. With 600 ms, taps at 0, 500 and 1000 ms drop both later
        // taps.
        lastClickTime = currentClickTime;

        // Click event has occurred within the minimum interval since last click.
        if (elapsedTime <= minClickInterval) {
            Timber.d("Second click prevented. time between clicks: %d ", elapsedTime);
            return;
        }
        onSingleClick(v);
    }
}
