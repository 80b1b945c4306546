// Stand-in for Google Play services' GoogleApiClient (play-services-base): the real client binds to the
// Play services app, which this host does not have. This one stands for a device where Play services
// is present: connecting always succeeds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() reports onConnected (with no connection hint) on the main thread; disconnect() before
 * then cancels it.
 */
public class GoogleApiClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;
    private Runnable pendingConnect;

    private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public void connect() {
        if (connected || pendingConnect != null) {
            return;
        }
        pendingConnect = new Runnable() {
            @Override
            public void run() {
                pendingConnect = null;
                connected = true;
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        };
        mainHandler.post(pendingConnect);
    }

    public void disconnect() {
        if (pendingConnect != null) {
            mainHandler.removeCallbacks(pendingConnect);
            pendingConnect = null;
        }
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        /**
         * Never called by this stub, since a connection here is never lost.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        /** Every API is available where Play services is present. */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(connectionCallbacks));
        }
    }
}
