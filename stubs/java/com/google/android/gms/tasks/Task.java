// Stand-in for Google Play services' Task (play-services-tasks). Play services does not run on this
// host, so every com.google.android.gms package the app uses has a stand-in in stubs/, and the real
// Task (built on play-services-basement, whose packages those stand-ins replace) cannot sit beside them.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous call. Listeners run on the main thread once the task completes,
 * also when they are added after that; one added with an activity is dropped once the activity is
 * destroyed. A task is completed through its TaskCompletionSource.
 */
public class Task<TResult> {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // The failure is wrapped in a plain RuntimeException, where Play services throws its
            // RuntimeExecutionException subclass.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return whenComplete(null, new Runnable() {
            @Override
            public void run() {
                if (exception == null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenComplete(null, new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    listener.onFailure(exception);
                }
            }
        });
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        return whenComplete(activity, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    private Task<TResult> whenComplete(final Activity activity, final Runnable call) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The activity is checked only when the call runs, and only for being destroyed;
                // Play services removes an activity-scoped listener as soon as that activity
                // stops.
                if (activity == null || !activity.isDestroyed()) {
                    call.run();
                }
            }
        };
        synchronized (this) {
            if (!complete) {
                waiting.add(run);
                return this;
            }
        }
        onMainThread(run);
        return this;
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> calls;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            calls = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable call : calls) {
            onMainThread(call);
        }
    }

    private static void onMainThread(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
