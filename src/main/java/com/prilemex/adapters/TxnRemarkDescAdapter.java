/*
 * Lists the remark of each DescItem in a spinner-style view, using one layout for both the closed
 * view and the drop-down rows. getView and getDropDownView both call buildDescView, which inflates
 * the layout anew and shows getRemark() in its desc TextView.
 */
package com.prilemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.DescItem;
import com.prilemex.R;

import java.util.ArrayList;

public class TxnRemarkDescAdapter extends ArrayAdapter<DescItem> {
	 int layoutResourceId;    
	 ArrayList<DescItem> data;
	 public TxnRemarkDescAdapter(Context context, int layoutResourceId, ArrayList<DescItem> data) {
		    super(context, layoutResourceId, data);
		    this.data = data;
		    this.layoutResourceId = layoutResourceId;
		    
		  }
 /**
  * There is no row recycling: convertView is ignored and a new row is inflated on every call. The
  * layout must hold a TextView with id desc.
  */
 public View buildDescView(int position, View convertView, ViewGroup parent) {

     LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     View row = inflater.inflate(layoutResourceId, parent, false);

     TxnRemarkDescHolder holder = new TxnRemarkDescHolder();
     holder.label = (TextView) row.findViewById(R.id.desc);

     DescItem item = data.get(position);        
     holder.label.setText(item.getRemark());
     
     return row;
 }
 static class TxnRemarkDescHolder {
     TextView label;
 }
 @Override
 public View getDropDownView(int position, View ConvertView, ViewGroup parent) {
  return buildDescView(position, ConvertView, parent);
 }
 @Override
 public View getView(int position, View ConvertView, ViewGroup parent) {
  return buildDescView(position, ConvertView, parent);
 }
}
