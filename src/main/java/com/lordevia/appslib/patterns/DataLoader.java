/*
 * Loader base that remembers its last result. Each result is stored but passed on only while the
 * loader is started. A restart redelivers a non-null stored result, otherwise it forces a load.
 */
package com.lordevia.appslib.patterns;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class DataLoader<D> extends AsyncTaskLoader<D> {

    private D lastResult;

    public DataLoader(Context context) {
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
