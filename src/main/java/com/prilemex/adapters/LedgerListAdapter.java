/*
 * Shows LedgerRecord rows in a ListView with particulars, date, credit, debit and balance, each as
 * the text the record returns. getView inflates a row only when the list has none to recycle. It
 * caches the five TextViews in a holder kept in the row's tag, then overwrites all five from the
 * record at position.
 */
package com.prilemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.LedgerRecord;
import com.prilemex.R;

import java.util.ArrayList;

public class LedgerListAdapter extends ArrayAdapter<LedgerRecord> {
    
    int layoutResourceId;
    /**
     * getView casts this to Activity, so an application or service context would throw on the
     * first row.
     */
    Context context;
    ArrayList<LedgerRecord> items=new ArrayList<LedgerRecord>();
    
    public LedgerListAdapter(Context context, int layoutResourceId,
            ArrayList<LedgerRecord> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LedgerRowHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new LedgerRowHolder();

            holder.particulars = (TextView) row.findViewById(R.id.particulars);
            holder.trnDate = (TextView) row.findViewById(R.id.trndate);
            holder.credit = (TextView) row.findViewById(R.id.credit);
            holder.debit = (TextView) row.findViewById(R.id.debit);
            holder.balance = (TextView) row.findViewById(R.id.bal);
              
            row.setTag(holder);
        } else {
            holder = (LedgerRowHolder)row.getTag();
        }

        // The position indexes the caller's list directly; after that list changes,
        // notifyDataSetChanged keeps the list view's count and content in step.
        LedgerRecord record = items.get(position);

        holder.particulars.setText(record.getParticulars());
        holder.trnDate.setText(record.getTrnDate());
        holder.credit.setText(record.getCredit());
        holder.debit.setText(record.getDebit());
        holder.balance.setText(record.getBalance());
         
        return row;
    }

    static class LedgerRowHolder {

        TextView particulars;
        TextView trnDate;
        TextView credit;
        TextView debit;
        TextView balance;
    }
}
