/*
 * Shows ComplaintRecord entries in a ListView: id, type, date, a prefixed description and reply,
 * and a status coloured by its text. Rows the list hands back as convertView are reused, with
 * their TextViews cached in a holder kept as the row's tag. Only new rows are inflated and
 * searched.
 */
package com.prilemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.ComplaintRecord;
import com.prilemex.R;

import java.util.ArrayList;

public class ComplaintListAdapter extends ArrayAdapter<ComplaintRecord> {
    
    int layoutResourceId;
    /**
     * Must be an Activity, because getView casts it to reach getLayoutInflater.
     */
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which getView indexes by
     * position.
     */
    ArrayList<ComplaintRecord> items=new ArrayList<ComplaintRecord>();
    
    public ComplaintListAdapter(Context context, int layoutResourceId,
            ArrayList<ComplaintRecord> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ComplaintRowHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ComplaintRowHolder();

            holder.complaintId = (TextView) row.findViewById(R.id.c_id);
            holder.complaintType = (TextView) row.findViewById(R.id.c_type);
            holder.complaintDate = (TextView) row.findViewById(R.id.cdate);
            holder.description = (TextView) row.findViewById(R.id.description);
            holder.status = (TextView) row.findViewById(R.id.status);
            holder.reply = (TextView) row.findViewById(R.id.reply);
              
            row.setTag(holder);
        } else {
            holder = (ComplaintRowHolder)row.getTag();
        }

        ComplaintRecord record = items.get(position);

        holder.complaintId.setText(record.getComplaintId());
        holder.complaintType.setText(record.getComplaintType());
        // Labels are joined with no space after the colon: a description of "No credit" shows as
        // "Description :No credit", and a null one shows as "Description :null".
        holder.description.setText("Description :"+record.getDescription());
        holder.complaintDate.setText(record.getComplaintDate());
        holder.reply.setText("Reply :"+record.getReply());

        // Matching ignores case, so "Pending" gets blue. A status other than the three listed
        // takes the plain colour of the type line. getStatus must not return null.
        if (record.getStatus().equalsIgnoreCase("PENDING"))
            holder.status.setTextColor(Color.BLUE);
        else  if (record.getStatus().equalsIgnoreCase("COMPLETED"))
            holder.status.setTextColor(Color.GREEN);
        else  if (record.getStatus().equalsIgnoreCase("REJECTED"))
            holder.status.setTextColor(Color.RED);
        else
            holder.status.setTextColor(holder.complaintType.getTextColors());
        
        holder.status.setText(record.getStatus());
         
        return row;
    }

    static class ComplaintRowHolder {

        TextView complaintId;
        TextView description;
        TextView complaintType;
        TextView status;
        TextView complaintDate;
        TextView reply;
    }
}
