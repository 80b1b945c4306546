// Stand-in for Google Play services' ConnectionResult (play-services-basement): Play services does not
// run on this host, so its packages have stand-ins. The GoogleApiClient stand-in always connects, so
// nothing makes one here; the class is the type of the connection-failure callback.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final String errorMessage;

    /**
     * Built from a message only; real results carry an int error code.
     */
    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
