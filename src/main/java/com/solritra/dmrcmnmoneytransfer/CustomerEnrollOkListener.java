/*
 * After OK on the enrolment success dialog, restarts the screen's loader, puts the enrolled number
 * in mobileText and loads that sender's details.
 */
package com.solritra.dmrcmnmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class CustomerEnrollOkListener implements Closure {
    final CustomerEnrollResponseListener parent;

    CustomerEnrollOkListener(CustomerEnrollResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public void exec() {
        this.parent.parent.send.loader.startLoading();
        this.parent.parent.send.mobileText.setText(this.parent.mobileNo);
        this.parent.parent.send.loadSenderDetails(this.parent.mobileNo);
    }
}
