/*
 * Contract for checking an incoming Intent for a deeplink and reporting the result through
 * DeeplinkCheckCallback, then querying, performing or clearing a pending navigation to the
 * deeplink screen.
 */
package com.lordevia.ezbuyerlib.deeplink;

import android.content.Context;
import android.content.Intent;

public interface DeeplinkManager {
    void checkIntent(String lastTagName, Intent intent, DeeplinkCheckCallback deeplinkCheckCallback);
    boolean isNeedToNavigateToDeeplinkScreen();
    void navigateToDeeplinkScreen(Context context);
    void clearNavigationToDeepLink();
    /**
     * No-op implementation: checkIntent always reports standard behaviour, navigation is never
     * requested, and the other two methods do nothing.
     */
    DeeplinkManager DEFAULT = new DeeplinkManager() {

        @Override
        public void checkIntent(String lastTagName, Intent intent, DeeplinkCheckCallback deeplinkCheckCallback) {
            deeplinkCheckCallback.onStandardBehaviour();
        }

        @Override
        public boolean isNeedToNavigateToDeeplinkScreen() {
            return false;
        }

        @Override
        public void navigateToDeeplinkScreen(Context context) {
            //Do nothing
        }

        @Override
        public void clearNavigationToDeepLink() {
            // Do nothing
        }
    };
}
