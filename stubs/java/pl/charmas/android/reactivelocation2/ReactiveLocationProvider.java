// Stand-in for android-reactive-location2's ReactiveLocationProvider: the served library (2.1) wraps the
// fused location provider of the Play services app, which this host does not have. This one answers
// from the platform LocationManager (which Robolectric's ShadowLocationManager drives in tests).
package pl.charmas.android.reactivelocation2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class ReactiveLocationProvider {

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * The settings allow a request when one of its providers is on: satellites for high accuracy,
     * satellites or network otherwise. When they don't, the status opens the location settings.
     */
    public Observable<LocationSettingsResult> checkLocationSettings(final LocationSettingsRequest request) {
        return Observable.fromCallable(new Callable<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult call() {
                LocationManager manager = locationManager();
                for (LocationRequest locationRequest : request.getLocationRequests()) {
                    List<String> providers = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                            ? Arrays.asList(LocationManager.GPS_PROVIDER)
                            : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
                    if (enabled(manager, providers).isEmpty()) {
                        PendingIntent settings = PendingIntent.getActivity(context, 0,
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                        // The resolution here opens the system location settings screen, whereas
                        // with Play services it shows the dialog that switches location on in
                        // place.
                        return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                                "Location settings are not satisfied", settings));
                    }
                }
                return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS, null, null));
            }
        });
    }

    /**
     * The last known fix first, if there is one, then every new fix of the providers that are on,
     * until disposed. Without the location permission it ends with the SecurityException.
     */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) {
                final LocationManager manager = locationManager();
                List<String> providers = enabled(manager, Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER));
                Location last = null;
                for (String provider : providers) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
                if (last != null) {
                    emitter.onNext(last);
                }
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        emitter.onNext(location);
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        manager.removeUpdates(listener);
                    }
                });
                for (String provider : providers) {
                    // The request's interval, priority and update count are ignored here: every
                    // enabled provider reports as often as it can, at 0 ms and 0 m, on the main
                    // looper. The library instead hands the request to the fused provider.
                    manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                }
            }
        });
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> enabled(LocationManager manager, List<String> providers) {
        List<String> on = new ArrayList<>();
        for (String provider : providers) {
            if (manager.isProviderEnabled(provider)) {
                on.add(provider);
            }
        }
        return on;
    }
}
