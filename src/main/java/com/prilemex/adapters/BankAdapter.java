/*
 * Adapter that shows banks in a spinner or list, with each row's label taken from a BankInfo. It
 * does not fill the row's desc text field with the bank name every time: when the bank has a UPI
 * ID, that ID is shown instead. The collapsed view and the drop-down rows both come from
 * buildBankView, so they always look the same.
 */
package com.prilemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.BankInfo;
import com.prilemex.R;

import java.util.ArrayList;

public class BankAdapter extends ArrayAdapter<BankInfo> {
    int layoutResourceId;
    ArrayList<BankInfo> data;

    public BankAdapter(Context context, int layoutResourceId, ArrayList<BankInfo> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    /**
     * Builds one row, reusing convertView when Android passes one and inflating layoutResourceId
     * only when it is null; the layout must contain a TextView with id desc.
     */
    public View buildBankView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        TextView label = (TextView) row.findViewById(R.id.desc);
        BankInfo bank = data.get(position);
        // Shows the UPI ID when it has text, otherwise the bank name; a null UPI ID would throw
        // here.
        label.setText(bank.getUpiId().equals("") ? bank.getBankName() : bank.getUpiId());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildBankView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildBankView(position, convertView, parent);
    }
}
