/*
 * Base activity for the transfer screens, adding an error dialog and a success dialog that share
 * the app name as title and an OK button. Each dialog is built on the context passed in, not on
 * this activity. That lets non-activity code, such as an adapter, create a plain TPBasePage just
 * to show a dialog over the screen it belongs to.
 */
package com.solritra.TPDMR;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.norvalia.AppConfig.AppSettings;

public class TPBasePage extends AppCompatActivity {

    // Both dialogs are built on the given context, so a bare TPBasePage can show them for a screen.
    public void showError(Context context, String message) {
        AwesomeErrorDialog dialog = new AwesomeErrorDialog(context);
        dialog.setTitle(AppSettings.getAppName());
        dialog.setMessage(message);
        dialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
        dialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
        // With cancelable false, back and outside touches do not close the dialog; only its button
        // does.
        dialog.setCancelable(false);
        dialog.setButtonText(context.getString(R.string.dialog_ok_button));
        dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
        dialog.setErrorButtonClick(() -> { });
        dialog.show();
    }

    public void showSuccess(Context context, String message) {
        AwesomeSuccessDialog dialog = new AwesomeSuccessDialog(context);
        dialog.setTitle(AppSettings.getAppName());
        dialog.setMessage(message);
        dialog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
        dialog.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
        dialog.setCancelable(false);
        dialog.setPositiveButtonText(context.getString(R.string.dialog_ok_button));
        dialog.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
        dialog.setPositiveButtonTextColor(R.color.white);
        dialog.setPositiveButtonClick(() -> { });
        dialog.show();
    }
}
