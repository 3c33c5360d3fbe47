// Stand-in for the permission helper library's callbacks: the granted permissions, and the denied ones.
package permissionhelper;

import java.util.ArrayList;

public interface PermissionCallbacks {

    void onPermissionsGranted(int requestCode, ArrayList<String> perms);

    void onPermissionsDenied(int requestCode, ArrayList<String> perms);
}
