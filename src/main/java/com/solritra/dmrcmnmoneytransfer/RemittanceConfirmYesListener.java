package com.solritra.dmrcmnmoneytransfer;

import c.c.a.a.k.a_2;

class RemittanceConfirmYesListener implements a_2 {
    final RemittanceResponseListener parent;

    RemittanceConfirmYesListener(RemittanceResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public void a() {
        this.parent.send.sendMoney(this.parent.amount, this.parent.transferMode, "", 0, "");
    }
}
