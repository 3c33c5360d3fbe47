/*
 * Handles the server's reply to a transfer request. On STCODE 0 it stores STMSG as the charge and
 * OTPREF as the OTP reference on the screen. It then builds a summary of recipient, amount, mode
 * and charge and asks for confirmation: through confirmTransfer when the service type is "2",
 * otherwise through a Yes/No dialog whose Yes runs RemittanceConfirmYesListener. Any failure
 * closes the progress dialog and shows an error dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.norvalia.AppConfig;
import com.norvalia.BasePage;
import com.norvalia.AppConfig.AppSettings;

import org.json.JSONObject;

class RemittanceResponseListener implements StringRequestListener {
    final DMRCMNBMTSend send;
    /**
     * 1 means IMPS; any other value, such as 0 or 2, is shown as NEFT.
     */
    final int transferMode;
    /**
     * The amount as entered, passed unchanged into the summary and on to sendMoney.
     */
    final String amount;

    RemittanceResponseListener(DMRCMNBMTSend send, int mode, String amount) {
        this.send = send;
        this.transferMode = mode;
        this.amount = amount;
    }

    @Override
    public void onError(ANError error) {
        // Zero means no server reply reached the app, so only a nonzero error carries a body to
        // log.
        if (error.getErrorCode() != 0) {
            Log.d(this.send.TAG, "onError errorCode : " + error.getErrorCode());
            Log.d(this.send.TAG, "onError errorBody : " + error.getErrorBody());
            Log.d(this.send.TAG, "onError errorDetail : " + error.getErrorDetail());
        } else {
            Log.d(this.send.TAG, "onError errorDetail : " + error.getErrorDetail());
        }
        BasePage.closeProgressDialog();
        this.send.basePage.showErrorDialog(this.send, this.send.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {
        if (!response.isEmpty()) {
            try {
                // Same extraction as the enrolment reply: the JSON object is cut from the first {
                // to the last } of the SOAP text, and a reply with no { throws into the catch.
                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.send.TAG, "" + object);
                JSONObject jsonObject = object.getJSONObject("MRRESP");
                int statusCode = jsonObject.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    String modeName = this.transferMode == 1 ? "IMPS" : "NEFT";
                    // On success STMSG carries the charge, not a message; it is shown as Charge in
                    // the summary and kept on the screen.
                    this.send.charge = jsonObject.getString("STMSG");
                    // getString throws if OTPREF is absent, which sends the flow to the catch
                    // after the charge has already been stored.
                    this.send.otpRef = jsonObject.getString("OTPREF");

                    String message = "Recipient Name : " + this.send.recipient.getName()
                            + "\nBank Name : " + this.send.recipient.getBankName()
                            + "\nA/c no : " + this.send.recipient.getAccountNo()
                            + "\nMobile No : " + this.send.recipient.getMobileNo()
                            + "\nAmount : " + this.amount
                            + "\nTrnMode : " + modeName
                            + "\nCharge : " + this.send.charge;

                    // Service type "2" hands the summary to the screen's own confirmTransfer
                    // instead of this dialog.
                    if (AppConfig.serviceType.equals("2")) {
                        this.send.confirmTransfer(message, this.amount, this.transferMode);
                    } else {
                        AwesomeDialogBuilder<AwesomeInfoDialog> builder = new AwesomeInfoDialog(this.send);
                        builder.setTitle(AppSettings.getDialogTitle());
                        // Cancelable, unlike the error dialogs, so dismissing it has the same
                        // result as No: nothing is sent.
                        AwesomeInfoDialog dialog = builder.setMessage(message).setColoredCircle(R.color.dialogInfoBackgroundColor).setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white).setCancelable(true);
                        dialog.setPositiveButtonText(this.send.getString(R.string.dialog_yes_button));
                        dialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                        dialog.setPositiveButtonTextColor(R.color.white);
                        dialog.setNegativeButtonText(this.send.getString(R.string.dialog_no_button));
                        dialog.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                        dialog.setNegativeButtonTextColor(R.color.white);
                        dialog.setPositiveButtonClick(new RemittanceConfirmYesListener(this));
                        // No runs an empty handler, so nothing is sent, and charge and otpRef stay
                        // as stored above.
                        dialog.setNegativeButtonClick(() -> { });
                        dialog.show();
                    }
                } else {
                    this.send.basePage.showErrorDialog(this.send, jsonObject.getString("STMSG"));
                    // A failed reply clears any charge stored by an earlier successful reply.
                    this.send.charge = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                this.send.basePage.showErrorDialog(this.send, this.send.getResources().getString(R.string.common_error));
            }
        } else {
            BasePage.closeProgressDialog();
            this.send.basePage.showErrorDialog(this.send, this.send.getResources().getString(R.string.common_error));
        }
    }
}
