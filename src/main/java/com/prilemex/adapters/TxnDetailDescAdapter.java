/*
 * Feeds the detail text of each DescItem into a spinner-style list, using one layout for both the
 * selected view and the drop-down entries. getView and getDropDownView both route through
 * buildDescView, which inflates the layout anew and puts getDetail() into its desc TextView.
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

public class TxnDetailDescAdapter extends ArrayAdapter<DescItem> {
	 int layoutResourceId;    
	 ArrayList<DescItem> data;
	 public TxnDetailDescAdapter(Context context, int layoutResourceId, ArrayList<DescItem> data) {
		    super(context, layoutResourceId, data);
		    this.data = data;
		    this.layoutResourceId = layoutResourceId;
		    
		  }
 /**
  * convertView is not reused, so each call inflates a fresh row. The layout passed to the
  * constructor needs a TextView with id desc.
  */
 public View buildDescView(int position, View convertView, ViewGroup parent) {

     LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     View row = inflater.inflate(layoutResourceId, parent, false);

     TxnDetailDescHolder holder = new TxnDetailDescHolder();
     holder.label = (TextView) row.findViewById(R.id.desc);

     DescItem item = data.get(position);        
     holder.label.setText(item.getDetail());
     
     return row;
 }
 static class TxnDetailDescHolder {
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
