/*
 * OkHttp interceptor that sets JSON, language and Authorization headers on every request. A 401
 * reply triggers a token refresh under a class-wide lock and one retry. A 200 reply from the
 * "/Token" path has its body parsed into a Token and saved. Token state lives in the TokenManager
 * singleton. A failed refresh clears the token and, if a login callback is set, ends the session
 * through it.
 */
package com.lordevia.ezcorelib.eezee.services;

import android.util.Base64;

import com.google.gson.Gson;
import com.lordevia.ezcorelib.eezee.links.StaticLinks;
import com.lordevia.ezcorelib.eezee.managers.TokenManager;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.utils.LocaleUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import timber.log.Timber;

public class TphServicesInterceptor implements Interceptor {

    public static final int STATUS_OK = 200;
    public static final int STATUS_TOKEN_EXPRED = 401;
    public static final int STATUS_REFRESH_TOKEN_EXPIRED = 400;
    public static final int STATUS_ERROR = 0;

    private final String clientId;
    private final String clientSecret;
    private final TokenManager tokenManager;

    public TphServicesInterceptor(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        tokenManager = TokenManager.getInstance();
    }

    /**
     * Joins the credentials as "login:password" and Base64-encodes them without line breaks, as
     * HTTP Basic auth expects; getBytes uses the platform default charset.
     */
    private String buildBasicToken(String  login, String password) {
        String token = login + ":" + password;
        return Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A stored bearer token wins unless forceBasic is true. Otherwise Basic auth is built from the
     * client id and secret. If either of those is empty, no Authorization header is set.
     */
    private void addAuthorizationHeader( Request.Builder builder, boolean forceBasic){
        String bearerToken = tokenManager.getAccessToken();
        if (bearerToken != null && bearerToken.length() > 0 && !forceBasic) {
            builder.header("Authorization", String.format("Bearer %s", bearerToken));
        } else {
            if (clientId == null || clientId.length() < 1 || clientSecret == null || clientSecret.length() < 1) {
                Timber.d("Request without autehentication:");
            } else {
                Timber.d("mClientId:%s", clientId);
                builder.header("Authorization", String.format("Basic %s", buildBasicToken(clientId, clientSecret)));
            }
        }
    }

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {


        Request originalRequest = chain.request();
        String originalRequestUrlPath = originalRequest.url().encodedPath();

        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("Accept-Language", LocaleUtils.getAcceptLanguage() );
        // Requests to "/Token" always carry Basic client credentials, even when an access token is
        // held.
        addAuthorizationHeader(requestBuilder,"/Token".equals(originalRequestUrlPath));

        Request request = requestBuilder.build();
        Response response = chain.proceed(request);

        if (response.code() == STATUS_TOKEN_EXPRED) {
            Timber.d("starting 401 block()");
            // The lock makes concurrent 401s refresh one at a time; each waiting thread still
            // calls refreshToken itself once it enters.
            synchronized (TphServicesInterceptor.class) {
                int refreshTokenResponse = tokenManager.refreshToken();
                if (refreshTokenResponse == STATUS_OK) {
                    if(tokenManager.isAccessTokenNotEmpty()) {
                        try{
                            response.close();
                        }catch (IllegalStateException e){
                            Timber.e(e,"Trying to close previously opened response");
                        }
                        // Reusing the same builder lets header() replace the old Authorization
                        // with the new bearer token. The retry's reply is returned as is, even
                        // another 401, so each call retries at most once.
                        addAuthorizationHeader(requestBuilder,   "/Token".equals(originalRequestUrlPath));
                        request = requestBuilder.build();
                        return chain.proceed(request);
                    }else{
                        // The refresh reported success but no access token exists, so the original
                        // 401 is passed back.
                        return response;
                    }
                } else {
                    // The refresh failed, so the token is cleared before the session end is
                    // signalled.
                    tokenManager.clearToken();
                    if( StaticLinks.sGoToLoginCallbacks != null){
                        StaticLinks.sGoToLoginCallbacks.onEndOfSession();
                    }
                    return response;
                }
            }
        }else if (response.code()==STATUS_OK && "/Token".equals(originalRequestUrlPath)) {

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                long contentLength = responseBody.contentLength();
                BufferedSource source = responseBody.source();
                // The whole body is buffered. Reading a clone then leaves the original buffer
                // intact for whoever consumes the response next.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                // contentLength is -1 when unknown, so only an explicit zero length skips parsing.
                if(contentLength != 0){
                    Buffer cloneBuffer = buffer.clone();
                    String responseBodyString = cloneBuffer.readString(UTF8_CHARSET);
                    Gson gson = new Gson();
                    Token token = gson.fromJson(responseBodyString,Token.class);
                    // Gson returns null for an empty body; only a parsed token is stored.
                    if(token != null){
                        tokenManager.saveToken(token);
                    }
                }
            }
        }
        return response;
    }
}
