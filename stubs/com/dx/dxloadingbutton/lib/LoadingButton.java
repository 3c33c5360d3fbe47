// Stand-in for the DxLoadingButton library's button (com.dx.dxloadingbutton.lib.LoadingButton):
// startLoading() disables it, loadingFailed() goes back to its own text, loadingSuccessful() shows success,
// reset() goes back to its own text.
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

    public void startLoading() {
        setEnabled(false);
        setText("Loading...");
    }

    public void loadingFailed() {
        setEnabled(true);
        setText(label);
    }

    public void loadingSuccessful() {
        setEnabled(false);
        setText("\u2713");
    }

    public void reset() {
        setEnabled(true);
        setText(label);
    }
}
