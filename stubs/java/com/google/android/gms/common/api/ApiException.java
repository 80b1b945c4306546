// Stand-in for Google Play services' ApiException (play-services-basement): the failure of a Task from
// the Places stand-in. Play services does not run on this host, so its packages have stand-ins.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
