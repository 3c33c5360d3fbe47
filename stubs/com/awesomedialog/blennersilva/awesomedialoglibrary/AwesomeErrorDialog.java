// Stand-in for the AwesomeDialog library's error dialog: one OK button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {

    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    /**
     * Returns void, unlike the library, whose setters return the dialog for chaining.
     */
    public void setButtonText(String okText) {
        this.okText = okText;
    }

    public void setButtonBackgroundColor(int okColourRes) {
        this.okBackground = okColourRes;
    }

    public void setErrorButtonClick(Closure onOk) {
        this.onOk = onOk;
    }
}
