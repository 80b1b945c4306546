// Stand-in for Google Play services' OnSuccessListener (play-services-tasks): Play services does not
// run on this host, so its packages have stand-ins.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
