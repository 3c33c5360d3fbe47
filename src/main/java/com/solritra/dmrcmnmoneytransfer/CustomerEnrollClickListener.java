/*
 * Checks the sender-enrolment form on a DMRCMNBMTSend screen. When every field passes, it builds
 * an XML enrolment request, wraps it in a SOAP envelope and posts it asynchronously. Checking
 * stops at the first failing field, which gets an error dialog with its message and the input
 * focus. When the post is made, the progress dialog is shown first and left open for
 * CustomerEnrollResponseListener to close; that listener also receives the mobile number typed
 * here.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.text.TextUtils;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.norvalia.AppConfig;
import com.norvalia.BasePage;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.LocationPrefs;

/**
 * One instance is attached to the enrol button and reads the screen's fields each time it is
 * clicked.
 */
class CustomerEnrollClickListener implements View.OnClickListener {
    /**
     * The screen whose fields, state list, helpers and base page are read here; the response
     * listener reaches the screen back through this field.
     */
    final DMRCMNBMTSend send;

    CustomerEnrollClickListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    @Override
    public void onClick(View view) {
        String mobileNo = this.send.senderMobileField.getText().toString();
        String firstName = this.send.firstNameField.getText().toString();
        String lastName = this.send.lastNameField.getText().toString();
        String address1 = this.send.address1Field.getText().toString();
        String address2 = this.send.address2Field.getText().toString();
        String address3 = this.send.address3Field.getText().toString();
        String pincode = this.send.pincodeField.getText().toString();
        String city = this.send.cityField.getText().toString();

        // The checks run top to bottom and only the first failure is reported, so an empty mobile
        // number hides any later empty field.
        if (mobileNo.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Mobile No.");
            this.send.senderMobileField.requestFocus();
        } else if (mobileNo.length() != 10) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide 10 Digit Sender Mobile No.");
            this.send.senderMobileField.requestFocus();
        } else if (firstName.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Name");
            this.send.firstNameField.requestFocus();
        } else if (lastName.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Name");
            this.send.lastNameField.requestFocus();
        } else if (address1.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Address");
            this.send.address1Field.requestFocus();
        } else if (address2.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Address");
            this.send.address2Field.requestFocus();
        } else if (address3.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Address");
            this.send.address3Field.requestFocus();
        } else if (pincode.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender Pincode");
            this.send.pincodeField.requestFocus();
        } else if (city.isEmpty()) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Provide Sender City");
            this.send.cityField.requestFocus();
        } else if (this.send.stateSpinner.getSelectedItemPosition() < 0) {
            this.send.basePage.showErrorDialog(this.send, "Kindly Select Sender State");
            this.send.stateSpinner.requestFocus();
        } else {
            // The spinner position indexes stateList directly, so the list must hold the states in
            // the same order as the spinner entries.
            String stateCode = this.send.stateList.get(this.send.stateSpinner.getSelectedItemPosition()).getStateCode();
            // User-typed values go through TextUtils.htmlEncode so characters such as & or <
            // cannot break the XML. The values from LocationPrefs, the state code, the service
            // type and bankPp are inserted unchanged. The card number is trimmed before encoding,
            // unlike the other fields.
            String xmlReq = "<MRREQ>" +
                    "<REQTYPE>DMRCE</REQTYPE>" +
                    "<MOBILENO>" + LocationPrefs.getMobileNo() + "</MOBILENO>" +
                    "<SMSPWD>" + LocationPrefs.getSmsPwd() + "</SMSPWD>" +
                    "<CUSTOMERNO>" + TextUtils.htmlEncode(mobileNo) + "</CUSTOMERNO>" +
                    "<FNAME>" + TextUtils.htmlEncode(firstName) + "</FNAME>" +
                    "<LNAME>" + TextUtils.htmlEncode(lastName) + "</LNAME>" +
                    "<AD1>" + TextUtils.htmlEncode(address1) + "</AD1>" +
                    "<AD2>" + TextUtils.htmlEncode(address2) + "</AD2>" +
                    "<AD3>" + TextUtils.htmlEncode(address3) + "</AD3>" +
                    "<PC>" + TextUtils.htmlEncode(pincode) + "</PC>" +
                    "<CITY>" + TextUtils.htmlEncode(city) + "</CITY>" +
                    "<STATE>" + stateCode + "</STATE>" +
                    "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                    "<LT>" + LocationPrefs.getLatitude() + "</LT>" +
                    "<LG>" + LocationPrefs.getLongitude() + "</LG>" +
                    "<GAC>" + LocationPrefs.getGac() + "</GAC>" +
                    "<BNKPP>" + DMRCMNBMTSend.bankPp + "</BNKPP>" +
                    "<CANO>" + TextUtils.htmlEncode(this.send.cardNoField.getText().toString().trim()) + "</CANO>" +
                    "</MRREQ>";

            // The operation name passed here matches the request tag set below.
            String soapRequest = this.send.soapHelper.buildSoapRequest(xmlReq, "DMRCMN_CustomerEnroll");
            // The dialog opened here is closed in every branch of CustomerEnrollResponseListener,
            // errors included.
            BasePage.showProgressDialog(this.send);
            ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(AppSettings.getServerUrl() + "AppService.asmx");
            requestBuilder.setContentType("application/soap+xml");
            // The body is the SOAP text's bytes in the platform default charset, which is UTF-8 on
            // Android.
            requestBuilder.addByteBody(soapRequest.getBytes());
            requestBuilder.setTag("DMRCMN_CustomerEnroll");
            requestBuilder.setPriority(Priority.HIGH);
            // The reply comes back on a callback. mobileNo is passed along because the response
            // handler clears the mobile field before it needs the number again.
            requestBuilder.build().getAsString(new CustomerEnrollResponseListener(this, mobileNo));
        }
    }
}
