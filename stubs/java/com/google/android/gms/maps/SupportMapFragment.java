// Stand-in for Google Maps' SupportMapFragment (play-services-maps): the real one draws through the
// Play services app, which this host does not have. This one shows an empty view and hands out a
// GoogleMap stand-in that keeps what is put on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    /** The map is ready at once: the callback gets it on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Works from any thread here; the real method throws when called off the main thread.
        if (map == null) {
            map = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
