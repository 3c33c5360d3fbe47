// Stand-in for the location helper's callback (shrunk name c.e.a.b.b): a fix, or a status text.
package c.e.a.b;

import android.location.Location;

public interface b_2 {

    void a(Location location);

    void b(String status);
}
