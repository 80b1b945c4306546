/*
 * Handles the server's answer to the card transaction started in
 * BookingConfirmationFragment.processCardTransaction. It keeps the fragment and the transaction
 * id, so the booking is sent under that same id whether payment completes at once or after
 * D3SDialog authorization through D3SAuthorizationListener. Progress is dismissed on every
 * outcome.
 */
package com.lordevia.eztaxi.fragments.maps;

import com.lordevia.ezbuyerlib.d3secure.D3SDialog;
import com.lordevia.ezcorelib.eezee.interfaces.NetworkRequestErrorCallbacks;
import com.lordevia.ezcorelib.eezee.model.TransactionConfirmationRedirect;
import com.lordevia.ezcorelib.eezee.model.TransactionConfirmationResponse;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class TransactionConfirmationCallback extends FastCallback<TransactionConfirmationResponse> {
    final BookingConfirmationFragment fragment;
    final String transactionId;

    TransactionConfirmationCallback(BookingConfirmationFragment fragment, NetworkRequestErrorCallbacks callbacks, String transactionId) {
        super(callbacks);
        this.fragment = fragment;
        this.transactionId = transactionId;
    }

    @Override
    public void onResponse(Call<TransactionConfirmationResponse> call, Response<TransactionConfirmationResponse> response) {
        // Progress is hidden first, even before the D3SDialog opens; onPaymentCompleted then shows
        // its own progress while the booking is sent.
        fragment.hideProgress();
        if (response.isSuccessful()) {
            Timber.d("Pay with card. Transaction ok");
            TransactionConfirmationResponse body = response.body();
            // A missing body counts as a completed payment; only a body with completed false leads
            // to the redirect authorization.
            if (body == null || body.completed) {
                fragment.onPaymentCompleted(transactionId);
            } else {
                TransactionConfirmationRedirect redirect = body.redirect;

                D3SDialog.newInstance(redirect.url, redirect.method, redirect.parameters,
                        new D3SAuthorizationListener(this))
                        .showDialogAndAuthenticate(fragment.getActivity());
            }
        } else {
            Timber.e("Pay with card. Transaction failed: " + getErrorMsg(response));
            fragment.showInfoMsg(response.message(), getErrorMsg(response));
        }
    }

    @Override
    public void onFailure(Call<TransactionConfirmationResponse> call, Throwable t) {
        super.onFailure(call, t);
        Timber.e("Pay with card. Transaction failed: " + t.getMessage());

        fragment.hideProgress();
    }

    @Override
    public void onSuccess(Call<TransactionConfirmationResponse> call, Response<TransactionConfirmationResponse> response) {
    }
}
