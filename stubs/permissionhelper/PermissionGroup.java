// Stand-in for the permission helper library's permission groups: LOCATION is fine location.
package permissionhelper;

import android.Manifest;

public enum PermissionGroup {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

    public final String[] permissions;

    PermissionGroup(String... permissions) {
        this.permissions = permissions;
    }
}
