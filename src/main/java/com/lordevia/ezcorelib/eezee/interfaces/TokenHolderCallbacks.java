/*
 * BuyerDataHolder implements it and keeps the never-null promise by storing null as an empty
 * Token.
 */
package com.lordevia.ezcorelib.eezee.interfaces;

import com.lordevia.ezcorelib.eezee.model.Token;

/**
 * Keeps the session token for TokenManager. getToken never returns null.
 */
public interface TokenHolderCallbacks {
    Token getToken();

    void setToken(Token token);
}
