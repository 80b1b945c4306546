/*
 * Runs the buyer sign-in as a chain of asynchronous Retrofit calls and reports each outcome to a
 * LoginCallback. login posts the credentials, then fetches buyer info, stores it, then fetches
 * client info, stores it and reports either success or that terms must be accepted.
 * refreshBuyerInfo enters the same chain at the buyer-info step, so it ends in the same callbacks.
 * acceptTermsAndConditions posts the acceptance and then reloads client info, reporting through
 * onTermsAndConditionsResult. All steps write into the BuyerDataHolder obtained for the context,
 * and every failure branch ends the chain with one callback.
 */
package com.lordevia.ezbuyerlib.services;

import android.content.Context;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.ezcorelib.eezee.model.ClientInfo;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoginService {
    private final Context context;
    private final LoginCallback listener;
    private final BuyerDataHolder buyerDataHolder;

    public LoginService(Context context, LoginCallback listener) {
        this.context = context;
        this.listener = listener;
        // Looked up once here; the callback fields write buyer and client info into this holder.
        this.buyerDataHolder = BuyerDataHolder.getInstance(context);
    }

    /**
     * Second step of the terms flow. It reloads client info after acceptance so the stored terms
     * state is refreshed before success is reported.
     */
    private void fetchClientInfoForTerms() {
        TphServices.getsInstance().getClientInfo().enqueue(new Callback<ClientInfo>() {
            @Override
            public void onResponse(Call<ClientInfo> call, Response<ClientInfo> response) {
                if (response.isSuccessful()) {
                    ClientInfo info = response.body();
                    BuyerDataHolder.getInstance(context).setClientInfo(info);
                    listener.onTermsAndConditionsResult(true, null);
                } else {
                    // A non-2xx reply carries the server's message, taken from the response, while
                    // a transport failure below gets the generic network-error string.
                    listener.onTermsAndConditionsResult(false, FastCallback.extractMessageFromResponse(response));

                }
            }

            @Override
            public void onFailure(Call<ClientInfo> call, Throwable t) {
                listener.onTermsAndConditionsResult(false, context.getString(R.string.network_error));
            }
        });
    }

    public void acceptTermsAndConditions(String shortCode) {
        // The result is handled by termsCallback, which calls fetchClientInfoForTerms only when
        // this request succeeds.
        TphServices.getsInstance().acceptTermsAndConditions(true, shortCode).enqueue(termsCallback);
    }

    public void login(String email, String password) {
        // The Token body is not read here; a 2xx reply only moves the chain on to the buyer-info
        // request.
        TphServices.getsInstance().loginWithPassword(email, password).enqueue(loginCallback);
    }

    public void refreshBuyerInfo() {
        // Shares buyerInfoCallback with login, so the outcome arrives as onLoginResult,
        // onBuyerMissing or onRequireAcceptTermsAndConditions.
        TphServices.getsInstance().getBuyerInfo().enqueue(buyerInfoCallback);
    }

    private final Callback loginCallback = new Callback<Token>() {
        @Override
        public void onResponse(Call<Token> call, Response<Token> response) {
            if (response.isSuccessful()) {
                TphServices.getsInstance().getBuyerInfo().enqueue(buyerInfoCallback);
            } else {
                listener.onLoginResult(false, FastCallback.extractMessageFromResponse(response));
            }
        }

        @Override
        public void onFailure(Call<Token> call, Throwable t) {
            listener.onLoginResult(false, context.getString(R.string.network_error));
        }
    };

    private final Callback<BuyerInfo> buyerInfoCallback = new Callback<BuyerInfo>() {
        @Override
        public void onResponse(Call<BuyerInfo> call, Response<BuyerInfo> response) {
            Timber.d("buyerInfo");
            // Logs the raw HTTP response line for each buyer-info reply, whatever its status.
            Timber.d(response.raw().toString());
            if (response.isSuccessful()) {
                BuyerInfo info = response.body();
                // Both the body and its buyer must be present; a 2xx reply with an empty buyer and
                // a non-2xx reply both end in onBuyerMissing rather than an error message.
                if (info != null && info.buyer != null) {
                    buyerDataHolder.setBuyerInfo(info);
                    TphServices.getsInstance().getClientInfo().enqueue(clientInfoCallback);
                } else {
                    listener.onBuyerMissing();
                }
            } else {
                listener.onBuyerMissing();
            }
        }

        @Override
        public void onFailure(Call<BuyerInfo> call, Throwable t) {
            // A transport failure at this step is reported as a failed login, even when the chain
            // was started by refreshBuyerInfo.
            listener.onLoginResult(false, context.getString(R.string.network_error));
        }
    };

    private final Callback<ClientInfo> clientInfoCallback = new Callback<ClientInfo>() {
        @Override
        public void onResponse(Call<ClientInfo> call, Response<ClientInfo> response) {
            if (response.isSuccessful()) {
                ClientInfo info = response.body();
                // Client info is stored before the terms check, and that check is asked of the
                // same holder.
                buyerDataHolder.setClientInfo(info);

                // For example, with terms already accepted the chain ends in onLoginResult(true,
                // null); otherwise the UI is told to ask for acceptance instead.
                if (!buyerDataHolder.requireAcceptTermsAndConditions()) {
                    listener.onLoginResult(true, null);
                } else {
                    listener.onRequireAcceptTermsAndConditions();
                }
            } else {
                listener.onLoginResult(false, FastCallback.extractMessageFromResponse(response));
            }
        }

        @Override
        public void onFailure(Call<ClientInfo> call, Throwable t) {
            listener.onLoginResult(false, context.getString(R.string.network_error));
        }
    };

    private final Callback termsCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Success is not reported yet; fetchClientInfoForTerms sends the final result once
            // client info is back.
            if (response.isSuccessful()) {
                fetchClientInfoForTerms();
            } else {
                listener.onTermsAndConditionsResult(false, FastCallback.extractMessageFromResponse(response));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            listener.onTermsAndConditionsResult(false, context.getString(R.string.network_error));
        }
    };

    /**
     * Each method ends one chain; onLoginResult and onTermsAndConditionsResult get a null error on
     * success and a message otherwise.
     */
    public interface LoginCallback {
        void onLoginResult(boolean success, String error);
        void onBuyerMissing();
        void onRequireAcceptTermsAndConditions();
        void onTermsAndConditionsResult(boolean success, String error);
    }
}
