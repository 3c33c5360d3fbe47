/*
 * Validates the registration form and sends the new-customer request with the OTP. The response
 * goes to AddCustomerResponseListener together with the entered mobile number.
 */
package com.solritra.TPDMR;

import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.norvalia.AppConfig.AppSettings;
import com.norvalia.BasePage;
import com.norvalia.MrXmlRequests;

class AddCustomerClickListener implements View.OnClickListener {

    final TPMTSend send;

    AddCustomerClickListener(TPMTSend send) {
        this.send = send;
    }

    @Override
    public void onClick(View v) {

        final String otp = send.otpInput.getText().toString();
        final String registrationMobile = send.registrationMobileInput.getText().toString();
        final String fname = send.firstNameInput.getText().toString();
        final String lname = send.lastNameInput.getText().toString();
        final String pin = send.pincodeInput.getText().toString();

        // Fields are checked in form order: OTP, mobile, mobile length, first name, last name,
        // pincode. The first failure shows its message, focuses that field and stops, so only one
        // error appears per tap.
        if (otp.isEmpty()) {
            send.page.showError(send, "Kindly Provide OTP");
            send.otpInput.requestFocus();
            return;
        }

        if (registrationMobile.isEmpty()) {
            send.page.showError(send, "Kindly Provide Sender Mobile No.");
            send.registrationMobileInput.requestFocus();
            return;
        }

        // Only the length is checked. For example, a 10-character entry passes whatever its
        // content.
        if (registrationMobile.length() != 10) {
            send.page.showError(send, "Kindly Provide 10 Digit Sender Mobile No.");
            send.registrationMobileInput.requestFocus();
            return;
        }

        if (fname.isEmpty()) {
            send.page.showError(send, "Kindly Provide Sender Name");
            send.firstNameInput.requestFocus();
            return;
        }

        if (lname.isEmpty()) {
            send.page.showError(send, "Kindly Provide Sender Name");
            send.lastNameInput.requestFocus();
            return;
        }

        if (pin.isEmpty()) {
            send.page.showError(send, "Kindly Provide Sender Pincode");
            send.pincodeInput.requestFocus();
            return;
        }

        String srv = MrXmlRequests.buildCustomerVerifyRequest("TPCR", registrationMobile, fname, lname, pin, otp);

        String requestData = send.basePage.buildSoapRequest(srv, "TP_AddCustomer");

        // The progress dialog opens only after every check has passed. AddCustomerResponseListener
        // closes it on error, after parsing, or in its catch.
        BasePage.showProgressDialog(send);

        String server = AppSettings.getServerUrl() + "DMRService.asmx";

        ANRequest.PostRequestBuilder androidNetworkingRequest = AndroidNetworking.post(server);
        androidNetworkingRequest.setContentType("application/soap+xml");
        androidNetworkingRequest.addByteBody(requestData.getBytes());
        androidNetworkingRequest.setTag("TP_AddCustomer");
        androidNetworkingRequest.setPriority(Priority.HIGH);

        androidNetworkingRequest.build().getAsString(new AddCustomerResponseListener(this, registrationMobile));
    }

}
