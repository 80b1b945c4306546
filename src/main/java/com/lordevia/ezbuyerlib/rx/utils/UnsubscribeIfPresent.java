/*
 * A static helper for ending an RxJava subscription held in a field that may be null.
 */
package com.lordevia.ezbuyerlib.rx.utils;

import io.reactivex.disposables.Disposable;

public class UnsubscribeIfPresent {

    private UnsubscribeIfPresent() {
    }

    /**
     * Ends the subscription unless there is none or it has ended already.
     */
    public static void dispose(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
