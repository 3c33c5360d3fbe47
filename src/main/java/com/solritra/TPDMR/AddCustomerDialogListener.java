/*
 * Runs when the success dialog after registration is acknowledged. It puts the newly registered
 * number into the main sender field and loads that sender.
 */
package com.solritra.TPDMR;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class AddCustomerDialogListener implements Closure {

    final AddCustomerResponseListener responseListener;

    AddCustomerDialogListener(AddCustomerResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void exec() {
        // fetchCustomer is called directly here, so the lookup runs even if requestState is not 0.
        responseListener.listener.send.submitButton.startLoading();
        responseListener.listener.send.senderMobileInput.setText(responseListener.mobile);
        responseListener.listener.send.fetchCustomer(responseListener.mobile);
    }

}
