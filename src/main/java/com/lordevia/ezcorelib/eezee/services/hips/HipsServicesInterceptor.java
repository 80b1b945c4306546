/*
 * OkHttp interceptor that copies each outgoing request with the stored key as its Authorization
 * header and passes the copy down the chain.
 */
package com.lordevia.ezcorelib.eezee.services.hips;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the tokenization API key with every card tokenization request.
 */
public class HipsServicesInterceptor implements Interceptor {

    private final String apiKey;

    public HipsServicesInterceptor(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value already set instead of adding a second one.
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", apiKey)
                .build());
    }
}
