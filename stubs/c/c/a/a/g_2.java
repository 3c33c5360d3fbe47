// Stand-in for the dialog library's drawable table (shrunk name c.c.a.a.g): the app's own drawable ids.
package c.c.a.a;

public class g_2 {

    public static final int ic_success = com.prilemex.R.drawable.ic_success;
}
