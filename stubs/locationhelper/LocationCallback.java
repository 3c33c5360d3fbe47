// Stand-in for the location helper library's callback: a fix, or a status text.
package locationhelper;

import android.location.Location;

public interface LocationCallback {

    void onLocationChanged(Location location);

    void onStatusChanged(String status);
}
