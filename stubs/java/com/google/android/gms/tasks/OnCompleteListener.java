// Stand-in for Google Play services' OnCompleteListener (play-services-tasks): Play services does not
// run on this host, so its packages have stand-ins.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
