package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import c.c.a.a.f_2;

import com.norvalia.AppConfig;
import com.norvalia.BasePage;
import com.norvalia.AppConfig.AppSettings;

import org.json.JSONObject;

class RemittanceResponseListener implements StringRequestListener {
    final DMRCMNBMTSend send;
    final int transferMode;
    final String amount;

    RemittanceResponseListener(DMRCMNBMTSend s, int mode, String amt) {
        this.send = s;
        this.transferMode = mode;
        this.amount = amt;
    }

    @Override
    public void onError(ANError error) {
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
                JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.send.TAG, "" + object);
                JSONObject jsonObject = object.getJSONObject("MRRESP");
                int statusCode = jsonObject.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    String modeName = this.transferMode == 1 ? "IMPS" : "NEFT";
                    this.send.charge = jsonObject.getString("STMSG");
                    this.send.otpRef = jsonObject.getString("OTPREF");

                    String message = "Recipient Name : " + this.send.recipient.getName()
                            + "\nBank Name : " + this.send.recipient.getBankName()
                            + "\nA/c no : " + this.send.recipient.getAccountNo()
                            + "\nMobile No : " + this.send.recipient.getMobileNo()
                            + "\nAmount : " + this.amount
                            + "\nTrnMode : " + modeName
                            + "\nCharge : " + this.send.charge;

                    if (AppConfig.serviceType.equals("2")) {
                        this.send.confirmTransfer(message, this.amount, this.transferMode);
                    } else {
                        c.c.a.a.a_2<c.c.a.a.c_2> builder = new c.c.a.a.c_2(this.send);
                        builder.m(AppSettings.getDialogTitle());
                        c.c.a.a.c_2 dialog = builder.k(message).h(R.color.dialogInfoBackgroundColor).j(R.drawable.ic_dialog_info, f_2.white).g(true);
                        dialog.u(this.send.getString(R.string.dialog_yes_button));
                        dialog.w(R.color.dialogInfoBackgroundColor);
                        dialog.v(f_2.white);
                        dialog.q(this.send.getString(R.string.dialog_no_button));
                        dialog.s(R.color.dialogInfoBackgroundColor);
                        dialog.r(f_2.white);
                        dialog.t(new RemittanceConfirmYesListener(this));
                        dialog.p(() -> { });
                        dialog.n();
                    }
                } else {
                    this.send.basePage.showErrorDialog(this.send, jsonObject.getString("STMSG"));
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
