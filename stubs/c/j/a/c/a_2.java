// Stand-in for the permission helper's callbacks (shrunk name c.j.a.c.a): y with the granted
// permissions, s with the denied ones.
package c.j.a.c;

import java.util.ArrayList;

public interface a_2 {

    void y(int requestCode, ArrayList<String> perms);

    void s(int requestCode, ArrayList<String> perms);
}
