/*
 * Adapter for a list of payment mode names; all work is done by ArrayAdapter, which writes each
 * string into textViewResourceId.
 */
package com.prilemex.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class PaymentModeAdapter extends ArrayAdapter<String> {

    public PaymentModeAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList<String> data) {
        super(context, layoutResourceId, textViewResourceId, data);
    }
}
