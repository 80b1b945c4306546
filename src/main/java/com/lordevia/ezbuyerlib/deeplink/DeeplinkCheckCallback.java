/*
 * Receives a deeplink check's outcome: prepared data with a navigate flag, standard behaviour, or
 * failure.
 */
package com.lordevia.ezbuyerlib.deeplink;

import android.os.Bundle;

public interface DeeplinkCheckCallback {
    void onPreparedDeeplinkData(Bundle passedData, Boolean navigateToDeepLink);
    void onStandardBehaviour();
    void onFailedDeeplinkBehaviour();
}
