/*
 * Bridges the confirmation dialog to the actual transfer. It submits with the same amount and mode
 * that were used to fetch the charge.
 */
package com.solritra.TPDMR;

import c.c.a.a.k.a_2;

class TransferConfirmListener implements a_2 {

    final TransferDetailResponseListener detail;

    TransferConfirmListener(TransferDetailResponseListener detail) {
        this.detail = detail;
    }

    @Override
    public void a() {
        detail.send.submitTransfer(detail.amount, detail.mode);
    }

}
