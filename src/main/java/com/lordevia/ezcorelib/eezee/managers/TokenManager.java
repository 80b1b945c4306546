/*
 * Keeps the access and refresh tokens in a TokenHolderCallbacks supplied through init, and
 * refreshes them through TphServices. Every token accessor, and saveToken, throws a
 * RuntimeException until init has run. A blocking or asynchronous refresh goes through
 * handleRefreshResponse, which stores the new token only when the response code equals the
 * interceptor's OK status.
 */
package com.lordevia.ezcorelib.eezee.managers;

import android.text.TextUtils;

import com.lordevia.ezcorelib.eezee.interfaces.TokenHolderCallbacks;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.services.TphServices;

import com.lordevia.ezcorelib.eezee.services.TphServicesInterceptor;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class TokenManager {
    private static TokenManager instance;
    private TokenHolderCallbacks tokenHolder;

    private TokenManager() {
    }

    private void checkInitiated() {
        if (this.tokenHolder == null) {
            throw new RuntimeException("Need to init TokenManager");
        }
    }

    /**
     * Returns the HTTP code unchanged so that refreshToken callers can branch on it. Non-OK codes
     * are only logged, and the stored token is left as it was.
     */
    private int handleRefreshResponse(Response<Token> result) {
        if (result.code() == TphServicesInterceptor.STATUS_OK) {
            Timber.d("Token refreshed successfully");
            saveToken(result.body());
        } else if (result.code() == TphServicesInterceptor.STATUS_REFRESH_TOKEN_EXPIRED) {
            Timber.d("Token refresh failed with 400");
        } else {
            Timber.d("Token refresh failed with unknown code.");
        }
        return result.code();
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * Has no init check of its own; a successful response reaches saveToken, which throws inside
     * the callback if init never ran. A network failure is ignored.
     */
    public void asyncRefreshToken() {
        TphServices.getsInstance().refreshToken().enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                TokenManager.this.handleRefreshResponse(response);
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
            }
        });
    }

    public void clearToken() {
        checkInitiated();
        this.tokenHolder.getToken().clear();
    }

    public String getAccessToken() {
        checkInitiated();
        return this.tokenHolder.getToken().acccessToken;
    }

    public String getRefreshToken() {
        checkInitiated();
        return this.tokenHolder.getToken().refreshToken;
    }

    public void init(TokenHolderCallbacks tokenHolder) {
        this.tokenHolder = tokenHolder;
    }

    public boolean isAccessTokenNotEmpty() {
        checkInitiated();
        return !TextUtils.isEmpty(this.tokenHolder.getToken().acccessToken);
    }

    public boolean isInitiated() {
        return this.tokenHolder != null;
    }

    /**
     * Blocks on execute(), so it must run off the Android main thread. An IOException is logged
     * and reported as the interceptor's STATUS_ERROR instead of a response code.
     */
    public int refreshToken() {
        checkInitiated();
        try {
            return handleRefreshResponse(TphServices.getsInstance().refreshToken().execute());
        } catch (IOException e) {
            Timber.w(e.toString());
            return TphServicesInterceptor.STATUS_ERROR;
        }
    }

    /**
     * A null token, such as one from a response without a body, is only logged, and the stored
     * token is kept.
     */
    public void saveToken(Token newToken) {
        checkInitiated();
        if (newToken != null) {
            this.tokenHolder.setToken(newToken);
        } else {
            Timber.d("Can't save access token. It's null.");
        }
    }
}
