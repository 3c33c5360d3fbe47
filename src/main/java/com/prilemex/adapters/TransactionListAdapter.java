/*
 * Fills a ListView with TransactionRecord rows showing id, date, customer number, amount, service
 * type, status, remarks, bank reference and bank code. getView reuses rows the list hands back. A
 * new row is inflated only when convertView is null, and its TextViews are cached in a holder
 * stored as the row's tag, so later binds skip findViewById.
 */
package com.prilemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.TransactionRecord;
import com.prilemex.R;

import java.util.ArrayList;

public class TransactionListAdapter extends ArrayAdapter<TransactionRecord> {
    
    int layoutResourceId;
    /**
     * getView casts this to Activity to reach its inflater, so an adapter built with any other
     * context throws ClassCastException on the first row.
     */
    Context context;
    /**
     * The same list passed to the superclass; getView reads it by position.
     */
    ArrayList<TransactionRecord> items;
    
    public TransactionListAdapter(Context context, int layoutResourceId,
            ArrayList<TransactionRecord> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        TransactionRowHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new TransactionRowHolder();

            holder.trnId = (TextView) row.findViewById(R.id.trn_id);
            holder.custNo = (TextView) row.findViewById(R.id.cust_no);
            holder.trnDate = (TextView) row.findViewById(R.id.trn_date);
            holder.amount = (TextView) row.findViewById(R.id.amount);
            holder.status = (TextView) row.findViewById(R.id.status);
            holder.serviceType = (TextView) row.findViewById(R.id.service_type);
            holder.bankCode = (TextView) row.findViewById(R.id.bank_code);
            holder.bankRefNo = (TextView) row.findViewById(R.id.bank_refno);
            holder.remarks = (TextView) row.findViewById(R.id.remarks);
              
            // The tag ties the holder to this row, so when the list passes the row back as
            // convertView, the else branch recovers the holder instead of searching again.
            row.setTag(holder);
        } else {
            holder = (TransactionRowHolder)row.getTag();
        }

        TransactionRecord record = items.get(position);
        
        // Every field is rewritten on each bind, so nothing from the row's previous record stays
        // visible.
        holder.trnId.setText(record.getTrnId());
        holder.trnDate.setText(record.getTrnDate());
        holder.custNo.setText(record.getCustNo());
        holder.amount.setText(record.getAmount());
        holder.serviceType.setText(record.getServiceType());
        holder.custNo.setText(record.getCustNo());
        holder.status.setText(record.getStatus());
        holder.remarks.setText(record.getRemarks());
        holder.bankRefNo.setText(record.getBankRefNo());
        holder.bankCode.setText(record.getBankCode());
              
        return row;
    }

    static class TransactionRowHolder {

        TextView trnId;
        TextView trnDate;
        TextView amount;
        TextView status;
        TextView serviceType;
        TextView custNo;
        TextView bankCode;
        TextView bankRefNo;
        TextView remarks;
       
    }
}
