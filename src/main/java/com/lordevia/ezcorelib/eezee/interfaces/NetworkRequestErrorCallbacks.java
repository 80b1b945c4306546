/*
 * Separates success, a refusal the server explained, and a request that failed to complete.
 */
package com.lordevia.ezcorelib.eezee.interfaces;

/**
 * Receives the outcome of a request sent through FastCallback.
 */
public interface NetworkRequestErrorCallbacks {
    void onPositiveResponse();

    void onNegativeResponse(String message);

    void onNetworkRequestError(String message);
}
