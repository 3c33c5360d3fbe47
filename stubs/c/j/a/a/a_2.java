// Stand-in for the permission helper's permission groups (shrunk name c.j.a.a.a): LOCATION is fine location.
package c.j.a.a;

import android.Manifest;

public enum a_2 {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

    public final String[] permissions;

    a_2(String... permissions) {
        this.permissions = permissions;
    }
}
