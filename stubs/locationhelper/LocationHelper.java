// Stand-in for the location helper library, on LocationManager: whether a provider is
// enabled, the priority (1 = high accuracy, GPS first), one fix to the callback, and stop.
package locationhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationHelper {

    private final LocationManager manager;
    private int priority;
    private LocationListener listener;

    public LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    // The caller checks ACCESS_FINE_LOCATION before asking for a fix.
    @SuppressLint("MissingPermission")
    public void getLocation(final LocationCallback callback) {
        String provider = priority == 1 && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                stop();
                callback.onLocationChanged(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onStatusChanged(provider + " disabled");
            }
        };
        manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
    }

    public void stop() {
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }
}
