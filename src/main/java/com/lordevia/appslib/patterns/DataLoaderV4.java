/*
 * Same caching on the androidx loader: each result is stored and passed on only while started.
 * Restarting redelivers a held non-null result or forces a load when none is held.
 */
package com.lordevia.appslib.patterns;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class DataLoaderV4<D> extends AsyncTaskLoader<D> {

    private D lastResult;

    public DataLoaderV4(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        lastResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (lastResult != null) {
            deliverResult(lastResult);
        } else {
            forceLoad();
        }
    }
}
