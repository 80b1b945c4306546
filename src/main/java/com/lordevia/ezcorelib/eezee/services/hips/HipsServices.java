/*
 * Builds a single Retrofit client for the card tokenization service and turns raw card fields into
 * a tokenize request. The first getsInstance call fixes the client's setup. tokenizeCard then
 * formats the expiry, fills a CardTokenizeBody and hands back an unexecuted Call.
 */
package com.lordevia.ezcorelib.eezee.services.hips;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeBody;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;
import com.lordevia.ezcorelib.eezee.services.hips.model.HipsCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HipsServices {

    /**
     * Set only on the first getsInstance call, so the API key and Stetho choice from that call
     * stay in force.
     */
    private static HipsServices instance = null;

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static HipsServices getsInstance(boolean isStethoEnabled, String apiKey) {
        if (instance == null) {
            instance = new HipsServices(isStethoEnabled, apiKey);
        }
        return instance;
    }

    private HipsApi api;

    private HipsServices(boolean isStethoEnabled, String apiKey) {
        // Every request passes through an interceptor built from the API key, whichever service
        // call made it.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new HipsServicesInterceptor(apiKey));

        // Stetho's network interceptor exposes traffic to its inspector, so it is added only when
        // asked for.
        if (isStethoEnabled) {
            okHttpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }

        // The base URL comes from the hips.url system property, falling back to the built-in
        // default when the property is unset.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hips.url", "https://api.hips.com/"))
                .addConverterFactory(GsonConverterFactory.create())

                .client(okHttpClientBuilder.build())
                .build();

        api = retrofit.create(HipsApi.class);
    }

    /**
     * Returns the Call without running it, so the caller must execute or enqueue it.
     */
    public Call<CardTokenizeResponse> tokenizeCard(String cardNumber, int year, int month, String cvv) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.ENGLISH);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 becomes 2 and formats back as "03". Calendar
        // is lenient by default, so month 13 rolls over to January of the next year.
        calendar.set(year,month-1,1);

        CardTokenizeBody body = new CardTokenizeBody();
        body.card = new HipsCard();
        body.source = "card";
        body.card.number=cardNumber;
        body.card.exp_year=yearFormat.format(calendar.getTime());
        body.card.exp_month=monthFormat.format(calendar.getTime());
        body.card.cvc=cvv;
        return api.tokenizeCard(body);
    }
}
