// Stand-in for the location helper (shrunk name c.e.a.b.a) on LocationManager: whether a provider is
// enabled, the priority (1 = high accuracy, GPS first), one fix to the callback, and stop.
package c.e.a.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class a_2 {

    private final LocationManager manager;
    private int priority;
    private LocationListener listener;

    public a_2(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean i() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void g(int priority) {
        this.priority = priority;
    }

    // The caller checks ACCESS_FINE_LOCATION before asking for a fix.
    @SuppressLint("MissingPermission")
    public void h(final b_2 callback) {
        String provider = priority == 1 && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                k();
                callback.a(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.b(provider + " disabled");
            }
        };
        manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
    }

    public void k() {
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }
}
