/*
 * When the user confirms the transfer dialog, calls sendMoney with the stored amount and mode, an
 * empty string, 0 and another empty string.
 */
package com.solritra.dmrcmnmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class RemittanceConfirmYesListener implements Closure {
    final RemittanceResponseListener parent;

    RemittanceConfirmYesListener(RemittanceResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public void exec() {
        this.parent.send.sendMoney(this.parent.amount, this.parent.transferMode, "", 0, "");
    }
}
