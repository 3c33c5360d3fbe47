// Stand-in for the dialog library's success dialog (shrunk name c.c.a.a.d): one OK button.
package c.c.a.a;

import android.content.Context;

public class d_2 extends a_2<d_2> {

    public d_2(Context context) {
        super(context);
    }

    public void s(String okText) {
        this.okText = okText;
    }

    public void u(int okColourRes) {
        this.okBackground = okColourRes;
    }

    public void t(int okTextColourRes) {
        this.okTextColour = okTextColourRes;
    }

    public void r(c.c.a.a.k.a_2 onOk) {
        this.onOk = onOk;
    }
}
