// Stand-in for the dialog library's colour table (shrunk name c.c.a.a.f): the app's own colour ids.
package c.c.a.a;

public class f_2 {

    public static final int white = com.prilemex.R.color.white;
    public static final int dialogSuccessBackgroundColor = com.prilemex.R.color.dialogSuccessBackgroundColor;
}
