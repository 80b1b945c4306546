/*
 * Relays the D3SDialog outcome to the booking flow: a completed authorization sends the booking
 * under the transaction id held by the callback, and a failed one is only logged.
 */
package com.lordevia.eztaxi.fragments.maps;

import com.lordevia.ezbuyerlib.d3secure.D3SDialog;

import timber.log.Timber;

class D3SAuthorizationListener implements D3SDialog.D3SDialogListener {
    final TransactionConfirmationCallback callback;

    D3SAuthorizationListener(TransactionConfirmationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthorizationCompleted(String authId, String authData) {
        Timber.d("onAuthorizationCompleted");
        callback.fragment.onPaymentCompleted(callback.transactionId);
    }

    @Override
    public void onAuthorizationFailed(int code, String msg, String data) {
        Timber.d("onAuthorizationFailed");
    }
}
