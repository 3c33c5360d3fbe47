// Stand-in for the AwesomeDialog library's info dialog: Yes and No buttons.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    /**
     * These setters return void, unlike the library's, which return the dialog so calls can be
     * chained.
     */
    public void setPositiveButtonText(String yesText) {
        this.okText = yesText;
    }

    public void setPositiveButtonbackgroundColor(int yesColourRes) {
        this.okBackground = yesColourRes;
    }

    public void setPositiveButtonTextColor(int yesTextColourRes) {
        this.okTextColour = yesTextColourRes;
    }

    public void setPositiveButtonClick(Closure onYes) {
        this.onOk = onYes;
    }

    public void setNegativeButtonText(String noText) {
        this.noText = noText;
    }

    public void setNegativeButtonbackgroundColor(int noColourRes) {
        this.noBackground = noColourRes;
    }

    public void setNegativeButtonTextColor(int noTextColourRes) {
        this.noTextColour = noTextColourRes;
    }

    public void setNegativeButtonClick(Closure onNo) {
        this.onNo = onNo;
    }
}
