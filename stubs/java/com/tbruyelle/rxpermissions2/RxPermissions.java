// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the registry serves no version of it.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * request() emits once, on subscription: true when the activity holds every permission asked for.
 * No dialog is shown for missing ones; they give false.
 */
public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                // With no permissions asked for, the loop is skipped and true is emitted, whereas
                // RxPermissions rejects an empty request.
                return true;
            }
        });
    }
}
