package com.solritra.dmrcmnmoneytransfer;

import c.c.a.a.k.a_2;

class CustomerEnrollOkListener implements a_2 {
    final CustomerEnrollResponseListener parent;

    CustomerEnrollOkListener(CustomerEnrollResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public void a() {
        this.parent.parent.send.loader.R();
        this.parent.parent.send.mobileText.setText(this.parent.mobileNo);
        this.parent.parent.send.loadSenderDetails(this.parent.mobileNo);
    }
}
