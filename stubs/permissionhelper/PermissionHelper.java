// Stand-in for the permission helper library, on ActivityCompat: request() asks for the group's
// permissions (after a rationale dialog when Android advises one), and onRequestPermissionsResult()
// routes the activity's onRequestPermissionsResult to the granted / denied callbacks.
package permissionhelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionHelper {

    private final Activity activity;
    private final int requestCode;
    private final PermissionCallbacks callbacks;
    private final String[] permissions;
    private final String rationale;

    private PermissionHelper(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        callbacks = builder.callbacks;
        permissions = builder.group.permissions;
        rationale = builder.rationale;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void request() {
        boolean explain = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) explain = true;
        }
        if (explain && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions())
                    .show();
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        if (requestCode != this.requestCode) return;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) granted.add(perms[i]);
            else denied.add(perms[i]);
        }
        if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
    }

    public static class Builder {

        private Activity activity;
        private int requestCode;
        private PermissionCallbacks callbacks;
        private PermissionGroup group;
        private String rationale;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setCallbacks(PermissionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setGroup(PermissionGroup group) {
            this.group = group;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
