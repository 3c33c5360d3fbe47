/*
 * Handles the charge lookup for a transfer. On status 0 it stores the server's charge and total on
 * the screen and shows them in a yes/no confirmation dialog. TransferConfirmListener then calls
 * submitTransfer with the same amount and mode. The other dialog callback is empty, so declining
 * changes nothing and the send dialog's inputs stay filled. Any other status shows the server
 * message and clears charge.
 */
package com.solritra.TPDMR;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.BasePage;

import org.json.JSONObject;

class TransferDetailResponseListener implements StringRequestListener {

    /**
     * Holds the screen along with the mode and amount from fetchTransferDetail, so the
     * confirmation step submits exactly what was quoted.
     */
    final TPMTSend send;
    final int mode;
    final String amount;

    TransferDetailResponseListener(TPMTSend send, int mode, String amount) {
        this.send = send;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public void onError(ANError anError) {

        if (anError.getErrorCode() != 0) {
            Log.d(send.tag, "onError errorCode : " + anError.getErrorCode());
            Log.d(send.tag, "onError errorBody : " + anError.getErrorBody());
            Log.d(send.tag, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(send.tag, "onError errorDetail : " + anError.getErrorDetail());
        }

        BasePage.closeProgressDialog();
        send.page.showError(send, send.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {
        if (!response.isEmpty()) {
            try {
                // The JSON is cut out from the first '{' to the last '}'. Missing braces make
                // substring throw, and the catch shows the common error.
                String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                JSONObject jsonObject = new JSONObject(jsonText);
                Log.d(send.tag, "" + jsonObject);

                JSONObject jsonObject_mrresp = jsonObject.getJSONObject("MRRESP");

                final int statuscode = jsonObject_mrresp.getInt("STCODE");

                BasePage.closeProgressDialog();

                if (statuscode == 0) {

                    // Mode 1 is labelled IMPS, and any other value, in practice 2, is labelled
                    // NEFT.
                    String transferMode = mode == 1 ? "IMPS" : "NEFT";

                    JSONObject jsonSTMSGObject = jsonObject_mrresp.getJSONObject("STMSG");

                    // CHRG and TAMT are kept as the server's strings. The total is not computed
                    // here, so a message shows Amount 1000, Charge 10 and Total 1010 only if the
                    // server sent 10 and 1010.
                    send.charge = jsonSTMSGObject.getString("CHRG");
                    send.totalAmount = jsonSTMSGObject.getString("TAMT");

                    String msgToShow = "Recpient Name : " + send.selectedBeneficiary.getName() + "\nA/c no : " + send.selectedBeneficiary.getAccountNo() + "\nAmount : " + amount + "\nCharge : " + send.charge + "\nTotal Amt : " + send.totalAmount + "\nTrnMode : " + transferMode;

                    AwesomeInfoDialog builder = new AwesomeInfoDialog(send);
                    builder.setTitle(AppSettings.getAppName());
                    builder.setMessage(msgToShow);
                    builder.setColoredCircle(R.color.dialogInfoBackgroundColor);
                    builder.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                    builder.setCancelable(true);
                    builder.setPositiveButtonText(send.getString(R.string.dialog_yes_button));
                    builder.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    builder.setPositiveButtonTextColor(R.color.white);
                    builder.setNegativeButtonText(send.getString(R.string.dialog_no_button));
                    builder.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    builder.setNegativeButtonTextColor(R.color.white);
                    builder.setPositiveButtonClick(new TransferConfirmListener(this));
                    builder.setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                    builder.show();
                } else {
                    send.page.showError(send, jsonObject_mrresp.getString("STMSG"));
                    // Clearing charge after a failed quote means an earlier quote's charge does
                    // not linger on the screen. totalAmount is left as it was.
                    send.charge = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                send.page.showError(send, send.getResources().getString(R.string.common_error));
            }
        } else {
            BasePage.closeProgressDialog();
            send.page.showError(send, send.getResources().getString(R.string.common_error));
        }
    }

}
