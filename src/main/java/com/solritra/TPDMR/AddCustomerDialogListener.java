/*
 * Runs when the success dialog after registration is acknowledged. It puts the newly registered
 * number into the main sender field and loads that sender.
 */
package com.solritra.TPDMR;

import c.c.a.a.k.a_2;

class AddCustomerDialogListener implements a_2 {

    final AddCustomerResponseListener responseListener;

    AddCustomerDialogListener(AddCustomerResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void a() {
        // fetchCustomer is called directly here, so the lookup runs even if requestState is not 0.
        responseListener.listener.send.submitButton.R();
        responseListener.listener.send.senderMobileInput.setText(responseListener.mobile);
        responseListener.listener.send.fetchCustomer(responseListener.mobile);
    }

}
