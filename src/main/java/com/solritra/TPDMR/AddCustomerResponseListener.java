/*
 * Handles the TP_AddCustomer response for the registration form. It parses the JSON embedded in
 * the SOAP text the same way as the other handlers. On status 0 it clears the registration mobile
 * field, passes registrationDialog to a, and shows a success dialog. That dialog's
 * AddCustomerDialogListener then reloads the sender using the number stored in mobile. Any other
 * status, or a parse error, shows a message and leaves the form filled.
 */
package com.solritra.TPDMR;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.BasePage;

import org.json.JSONObject;

class AddCustomerResponseListener implements StringRequestListener {

    final AddCustomerClickListener listener;
    /**
     * The number from the registration form, kept so the refetch after success uses the number
     * that was registered even though the form field is cleared.
     */
    final String mobile;

    AddCustomerResponseListener(AddCustomerClickListener listener, String mobile) {
        this.listener = listener;
        this.mobile = mobile;
    }

    @Override
    public void onError(ANError anError) {

        // The progress dialog opened by AddCustomerClickListener is closed before any message is
        // shown.
        BasePage.closeProgressDialog();

        if (anError.getErrorCode() != 0) {
            Log.d(listener.send.tag, "onError errorCode : " + anError.getErrorCode());
            Log.d(listener.send.tag, "onError errorBody : " + anError.getErrorBody());
            Log.d(listener.send.tag, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(listener.send.tag, "onError errorDetail : " + anError.getErrorDetail());
        }

        listener.send.page.showError(listener.send, listener.send.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {

        Log.d(listener.send.tag, response);

        if (!response.isEmpty()) {
            try {
                // Takes the text from the first '{' to the last '}' inclusive. A response without
                // braces throws here and reaches the catch, which shows the common error.
                String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                JSONObject jsonObject = new JSONObject(jsonText);
                Log.d(listener.send.tag, "" + jsonObject);

                JSONObject jsonObject_mrresp = jsonObject.getJSONObject("MRRESP");

                int statuscode = jsonObject_mrresp.getInt("STCODE");

                BasePage.closeProgressDialog();

                if (statuscode == 0) {

                    // Clearing the field means a later status-2 lookup refills it with the number
                    // that was looked up.
                    listener.send.registrationMobileInput.setText("");
                    listener.send.registrationDialog.dismiss();

                    AwesomeSuccessDialog builder = new AwesomeSuccessDialog(listener.send);
                    builder.setTitle(AppSettings.getAppName());
                    builder.setMessage(jsonObject_mrresp.getString("STMSG"));
                    builder.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                    builder.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                    builder.setCancelable(false);
                    builder.setPositiveButtonText(listener.send.getString(R.string.dialog_ok_button));
                    builder.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                    builder.setPositiveButtonTextColor(R.color.white);
                    builder.setPositiveButtonClick(new AddCustomerDialogListener(this));
                    builder.show();
                } else {
                    listener.send.page.showError(listener.send, jsonObject_mrresp.getString("STMSG"));
                }
            } catch (Exception e) {
                BasePage.closeProgressDialog();
                listener.send.page.showError(listener.send, listener.send.getResources().getString(R.string.common_error));
                e.printStackTrace();
            }
        } else {
            BasePage.closeProgressDialog();
            listener.send.page.showError(listener.send, listener.send.getResources().getString(R.string.common_error));
        }
    }

}
