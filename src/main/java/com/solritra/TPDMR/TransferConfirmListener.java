/*
 * Bridges the confirmation dialog to the actual transfer. It submits with the same amount and mode
 * that were used to fetch the charge.
 */
package com.solritra.TPDMR;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class TransferConfirmListener implements Closure {

    final TransferDetailResponseListener detail;

    TransferConfirmListener(TransferDetailResponseListener detail) {
        this.detail = detail;
    }

    @Override
    public void exec() {
        detail.send.submitTransfer(detail.amount, detail.mode);
    }

}
