// Stand-in for the dialog library's error dialog (shrunk name c.c.a.a.b): one OK button.
package c.c.a.a;

import android.content.Context;

public class b_2 extends a_2<b_2> {

    public b_2(Context context) {
        super(context);
    }

    public void q(String okText) {
        this.okText = okText;
    }

    public void p(int okColourRes) {
        this.okBackground = okColourRes;
    }

    public void r(c.c.a.a.k.a_2 onOk) {
        this.onOk = onOk;
    }
}
