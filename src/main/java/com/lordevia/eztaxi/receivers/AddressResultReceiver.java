/*
 * Carries FetchAddressIntentService's answer back to a listener. The service sends a result code
 * and a Bundle, and onReceiveResult picks the outcome from RESULT_DATA_EXTRA.
 */
package com.lordevia.eztaxi.receivers;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.lordevia.eztaxi.intent_services.FetchAddressIntentService;

import timber.log.Timber;

/**
 * Receives the result of FetchAddressIntentService on the handler's thread. A found address goes
 * to the callbacks; a failure (a message) is only logged.
 */
public class AddressResultReceiver extends ResultReceiver {

    private final AddressReceiverCallbacks callbacks;

    public AddressResultReceiver(Handler handler, AddressReceiverCallbacks callbacks) {
        super(handler);
        this.callbacks = callbacks;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
            Address address = resultData.getParcelable(FetchAddressIntentService.RESULT_DATA_EXTRA);
            // callbacks may be null; then a found address is dropped, as is a successful result
            // that carries no Address.
            if (callbacks != null && address != null) {
                callbacks.onAddressUpdated(address);
            }
        } else {
            // On failure the same key holds a text message instead of an Address, so it is read
            // with getString.
            Timber.w("No address: " + resultData.getString(FetchAddressIntentService.RESULT_DATA_EXTRA));
        }
    }

    public interface AddressReceiverCallbacks {
        void onAddressUpdated(Address address);
    }
}
