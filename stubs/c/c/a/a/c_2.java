// Stand-in for the dialog library's info dialog (shrunk name c.c.a.a.c): Yes and No buttons.
package c.c.a.a;

import android.content.Context;

public class c_2 extends a_2<c_2> {

    public c_2(Context context) {
        super(context);
    }

    public void u(String yesText) {
        this.okText = yesText;
    }

    public void w(int yesColourRes) {
        this.okBackground = yesColourRes;
    }

    public void v(int yesTextColourRes) {
        this.okTextColour = yesTextColourRes;
    }

    public void t(c.c.a.a.k.a_2 onYes) {
        this.onOk = onYes;
    }

    public void q(String noText) {
        this.noText = noText;
    }

    public void s(int noColourRes) {
        this.noBackground = noColourRes;
    }

    public void r(int noTextColourRes) {
        this.noTextColour = noTextColourRes;
    }

    public void p(c.c.a.a.k.a_2 onNo) {
        this.onNo = onNo;
    }
}
