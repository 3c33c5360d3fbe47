// Stand-in for the dialog library's string table (shrunk name c.c.a.a.j): the app's own string ids.
package c.c.a.a;

public class j {

    public static final int dialog_ok_button = com.prilemex.R.string.dialog_ok_button;
}
