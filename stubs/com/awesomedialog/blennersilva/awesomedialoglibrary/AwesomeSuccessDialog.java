// Stand-in for the AwesomeDialog library's success dialog: one OK button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeSuccessDialog extends AwesomeDialogBuilder<AwesomeSuccessDialog> {

    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    /**
     * Returns void, unlike the library, whose setters return the dialog for chaining.
     */
    public void setPositiveButtonText(String okText) {
        this.okText = okText;
    }

    public void setPositiveButtonbackgroundColor(int okColourRes) {
        this.okBackground = okColourRes;
    }

    public void setPositiveButtonTextColor(int okTextColourRes) {
        this.okTextColour = okTextColourRes;
    }

    public void setPositiveButtonClick(Closure onOk) {
        this.onOk = onOk;
    }
}
