/*
 * Feeds DescItem descriptions into a spinner-style list, giving the closed view and each drop-down
 * entry the same one-line row. getView and getDropDownView both delegate to buildDescView, which
 * inflates the given layout afresh and writes the item's description into its desc TextView.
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

public class TxnDescAdapter extends ArrayAdapter<DescItem> {
	 int layoutResourceId;    
	 ArrayList<DescItem> data;
	 public TxnDescAdapter(Context context, int layoutResourceId, ArrayList<DescItem> data) {
		    super(context, layoutResourceId, data);
		    this.data = data;
		    this.layoutResourceId = layoutResourceId;
		    
		  }
 /**
  * convertView is ignored, so every call inflates a new row. The layout must contain a TextView
  * with id desc, or setText throws.
  */
 public View buildDescView(int position, View convertView, ViewGroup parent) {

     LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     View row = inflater.inflate(layoutResourceId, parent, false);

     TxnDescHolder holder = new TxnDescHolder();
     holder.label = (TextView) row.findViewById(R.id.desc);

     DescItem item = data.get(position);        
     holder.label.setText(item.getDescription());
     
     return row;
 }
 static class TxnDescHolder {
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
