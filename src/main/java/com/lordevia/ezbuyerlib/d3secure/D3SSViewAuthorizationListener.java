/*
 * Callbacks from a D3SView during 3-D Secure authorization: start, page progress, page load
 * errors, and the extracted MD and PaRes values.
 */
package com.lordevia.ezbuyerlib.d3secure;

public interface D3SSViewAuthorizationListener {

    void onAuthorizationStarted(D3SView sender);

    void onAuthorizationCompleted(String authorizationResponseMD, String authorizationResponsePaRes);

    void onAuthorizationWebPageLoadingProgressChanged(int progress);

    void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl);

}
