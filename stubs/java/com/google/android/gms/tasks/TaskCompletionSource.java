// Stand-in for Google Play services' TaskCompletionSource (play-services-tasks): the producer side of
// the Task stand-in, used by the Places and Firebase stand-ins. Play services does not run on this host.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
