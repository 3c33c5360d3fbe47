/*
 * Receives the payment mode names PaymentModeLoader parsed, in service order.
 */
package com.norvalia.interfaces;

import java.util.ArrayList;

public interface PaymentModeListener {
    void onPaymentModesLoaded(ArrayList<String> paymentModeList);
}
