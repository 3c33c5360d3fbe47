/*
 * Handles the server's reply to a customer-enrolment request; every outcome closes the progress
 * dialog opened by the click handler. A reply with STCODE 0 clears the mobile field, dismisses the
 * enrolment dialog and then either opens an OTP bottom dialog or shows a success dialog. That
 * success dialog's OK hands the saved mobile number to CustomerEnrollOkListener. Any other code,
 * an empty body, a parse failure or a network error ends in an error dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.norvalia.BasePage;
import com.norvalia.AppConfig.AppSettings;

import org.json.JSONObject;

class CustomerEnrollResponseListener implements StringRequestListener {
    final CustomerEnrollClickListener parent;
    /**
     * The number captured at click time, kept here because the form's mobile field is cleared on
     * success.
     */
    final String mobileNo;

    CustomerEnrollResponseListener(CustomerEnrollClickListener listener, String mobileNo) {
        this.parent = listener;
        this.mobileNo = mobileNo;
    }

    @Override
    public void onError(ANError error) {
        BasePage.closeProgressDialog();
        // The networking library reports code 0 when no server response arrived (connection, parse
        // or cancel errors), so only a nonzero code has a body worth logging.
        if (error.getErrorCode() != 0) {
            Log.d(this.parent.send.TAG, "onError errorCode : " + error.getErrorCode());
            Log.d(this.parent.send.TAG, "onError errorBody : " + error.getErrorBody());
            Log.d(this.parent.send.TAG, "onError errorDetail : " + error.getErrorDetail());
        } else {
            Log.d(this.parent.send.TAG, "onError errorDetail : " + error.getErrorDetail());
        }
        this.parent.send.basePage.showErrorDialog(this.parent.send, this.parent.send.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {
        Log.d(this.parent.send.TAG, response);
        if (!response.isEmpty()) {
            try {
                // The JSON sits inside the SOAP reply, so the text from the first { to the last }
                // is parsed; for x{"MRRESP":{...}}y that is {"MRRESP":{...}}. With no { in the
                // reply, the substring call throws and the catch shows the common error.
                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.parent.send.TAG, "" + object);
                JSONObject jsonObject = object.getJSONObject("MRRESP");
                int statusCode = jsonObject.getInt("STCODE");
                // Closed only after STCODE is read; if reading it throws, the catch closes the
                // dialog instead.
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    int otpRequired = jsonObject.getInt("OTPREQ");
                    // Set to 1 up front and overwritten with 0 when no OTP is needed.
                    this.parent.send.otpMode = 1;
                    AwesomeDialogBuilder<AwesomeSuccessDialog> builder;
                    AwesomeSuccessDialog dialogOk;
                    this.parent.send.senderMobileField.setText("");
                    this.parent.send.enrolDialog.dismiss();
                    // Any OTPREQ other than 1 takes the success-dialog path. A missing OTPREQ
                    // throws before the form is cleared, so the enrolment dialog stays open.
                    if (otpRequired == 1) {
                        this.parent.send.otpMode = 1;
                        BottomDialog.Builder dialog = new BottomDialog.Builder(this.parent.send);
                        dialog.setTitle("Add Customer OTP");
                        dialog.setContent(AppSettings.getOtpDialogDetail());
                        dialog.setCancelable(false);
                        dialog.setCustomView(this.parent.send.otpView);
                        // The built dialog is stored on the screen as well as shown, so the screen
                        // keeps a reference to it.
                        this.parent.send.otpDialog = dialog.build();
                        this.parent.send.otpDialog.show();
                    } else {
                        this.parent.send.otpMode = 0;
                        builder = new AwesomeSuccessDialog(this.parent.send);
                        builder.setTitle(AppSettings.getDialogTitle());
                        dialogOk = builder.setMessage(jsonObject.getString("STMSG"))
                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                .setCancelable(false);
                        dialogOk.setPositiveButtonText(this.parent.send.getString(R.string.dialog_ok_button));
                        dialogOk.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                        dialogOk.setPositiveButtonTextColor(R.color.white);
                        dialogOk.setPositiveButtonClick(new CustomerEnrollOkListener(this));
                        dialogOk.show();
                    }
                } else {
                    // A nonzero STCODE shows the server's STMSG text exactly as received.
                    this.parent.send.basePage.showErrorDialog(this.parent.send, jsonObject.getString("STMSG"));
                }
            } catch (Exception e) {
                BasePage.closeProgressDialog();
                this.parent.send.basePage.showErrorDialog(this.parent.send, this.parent.send.getResources().getString(R.string.common_error));
                e.printStackTrace();
            }
        } else {
            BasePage.closeProgressDialog();
            this.parent.send.basePage.showErrorDialog(this.parent.send, this.parent.send.getResources().getString(R.string.common_error));
        }
    }
}
