/*
 * Shows OutstandingRecord rows in a ListView: firm name, member code, and the received, refill,
 * debit and outstanding values, each as the text the record returns. The layout is inflated only
 * when convertView is null. Its six TextViews are then looked up and stored in a holder on the
 * row's tag. Every bind rewrites all six from the record at position.
 */
package com.prilemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.OutstandingRecord;
import com.prilemex.R;

import java.util.ArrayList;

public class OutstandingListAdapter extends ArrayAdapter<OutstandingRecord> {
    
    int layoutResourceId;
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    Context context;
    ArrayList<OutstandingRecord> items=new ArrayList<OutstandingRecord>();
    
    public OutstandingListAdapter(Context context, int layoutResourceId,
                                  ArrayList<OutstandingRecord> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        OutstandingRowHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new OutstandingRowHolder();

            holder.firmName = (TextView) row.findViewById(R.id.firm);
            holder.receivedValue = (TextView) row.findViewById(R.id.receivedValue);
            holder.refillValue = (TextView) row.findViewById(R.id.refillValue);
            holder.debitValue = (TextView) row.findViewById(R.id.debitvalue);
            holder.memberCode = (TextView) row.findViewById(R.id.mcode);
            holder.outstandingValue = (TextView) row.findViewById(R.id.outstandingValue);

            row.setTag(holder);
        } else {
            holder = (OutstandingRowHolder)row.getTag();
        }

        // The outstanding value is shown as the record gives it; nothing is computed here from the
        // received, refill and debit values.
        OutstandingRecord record = items.get(position);

        holder.firmName.setText(record.getFirmName());
        holder.receivedValue.setText(record.getReceivedValue());
        holder.refillValue.setText(record.getRefillValue());
        holder.debitValue.setText(record.getDebitValue());
        holder.outstandingValue.setText(record.getOutstandingValue());
        holder.memberCode.setText(record.getMemberCode());

        return row;
    }

    static class OutstandingRowHolder {

        TextView firmName;
        TextView receivedValue;
        TextView refillValue;
        TextView debitValue;
        TextView outstandingValue;
        TextView memberCode;
    }
}
