// Stand-in for Google Play services' LocationServices. The fused provider is replaced by Android's own
// LocationManager (the application context's): high accuracy listens to the GPS provider, anything else to
// the network provider. Under Robolectric a test hands in a fix with
// shadowOf(locationManager).simulateLocation(location).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each fused listener to the Android listener that forwards its fixes, so a repeated request
 * replaces the earlier registration and removal can find the forwarder to unregister.
 */
public final class LocationServices {
    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> registrados = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // The freshest fix any provider holds.
            LocationManager manager = locationManager(client);
            Location ultima = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (ultima == null || location.getTime() > ultima.getTime())) {
                    ultima = location;
                }
            }
            return ultima;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener reenvio = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            locationManager(client).requestLocationUpdates(provider, request.getInterval(),
                    request.getSmallestDisplacement(), reenvio, Looper.getMainLooper());
            registrados.put(listener, reenvio);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener reenvio = registrados.remove(listener);
            if (reenvio != null) {
                locationManager(client).removeUpdates(reenvio);
            }
        }

        private LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    };

    private LocationServices() {
    }
}
