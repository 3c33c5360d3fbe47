// Stand-in for the DxLoadingButton library's button (com.dx.dxloadingbutton.lib.LoadingButton):
// R() starts loading (disabled), E() fails back to its own text, F() shows success, M() resets it.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LoadingButton extends AppCompatButton {

    private CharSequence label;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void R() {
        setEnabled(false);
        setText("Loading...");
    }

    public void E() {
        setEnabled(true);
        setText(label);
    }

    public void F() {
        setEnabled(false);
        setText("\u2713");
    }

    public void M() {
        setEnabled(true);
        setText(label);
    }
}
