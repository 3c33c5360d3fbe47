// Stand-in for the permission helper (shrunk name c.j.a.b.b, builder c.j.a.b.b.e) on ActivityCompat:
// f() asks for the group's permissions (after a rationale dialog when Android advises one), and d()
// routes the activity's onRequestPermissionsResult to the granted / denied callbacks.
package c.j.a.b;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class b_2 {

    private final Activity activity;
    private final int requestCode;
    private final c.j.a.c.a_2 callbacks;
    private final String[] permissions;
    private final String rationale;

    private b_2(e_2 builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        callbacks = builder.callbacks;
        permissions = builder.group.permissions;
        rationale = builder.rationale;
    }

    public static e_2 a() {
        return new e_2();
    }

    public void f() {
        boolean explain = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) explain = true;
        }
        if (explain && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request())
                    .show();
        } else {
            request();
        }
    }

    private void request() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void d(int requestCode, String[] perms, int[] results) {
        if (requestCode != this.requestCode) return;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) granted.add(perms[i]);
            else denied.add(perms[i]);
        }
        if (!granted.isEmpty()) callbacks.y(requestCode, granted);
        if (!denied.isEmpty()) callbacks.s(requestCode, denied);
    }

    public static class e_2 {

        private Activity activity;
        private int requestCode;
        private c.j.a.c.a_2 callbacks;
        private c.j.a.a.a_2 group;
        private String rationale;

        public e_2 d(Activity activity) {
            this.activity = activity;
            return this;
        }

        public e_2 b(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public e_2 e(c.j.a.c.a_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public e_2 f(c.j.a.a.a_2 group) {
            this.group = group;
            return this;
        }

        public e_2 c(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
