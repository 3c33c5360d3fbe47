/*
 * Shows each ServiceItem's description in a spinner-style list, with the same layout for the
 * selected item and the drop-down entries. getView and getDropDownView both delegate to
 * buildDescView, which inflates a new row and writes getDescription() into its desc TextView.
 */
package com.prilemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.ServiceItem;
import com.prilemex.R;

import java.util.ArrayList;

public class ServiceDescAdapter extends ArrayAdapter<ServiceItem> {
	 int layoutResourceId;    
	 ArrayList<ServiceItem> data;
	 public ServiceDescAdapter(Context context, int layoutResourceId, ArrayList<ServiceItem> data) {
		    super(context, layoutResourceId, data);
		    this.data = data;
		    this.layoutResourceId = layoutResourceId;
		    
		  }
 /**
  * convertView is never used, so every request inflates a fresh view. The layout given to the
  * constructor must include a TextView with id desc.
  */
 public View buildDescView(int position, View convertView, ViewGroup parent) {

     LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     View row = inflater.inflate(layoutResourceId, parent, false);

     ServiceDescHolder holder = new ServiceDescHolder();
     holder.label = (TextView) row.findViewById(R.id.desc);

     ServiceItem item = data.get(position);        
     holder.label.setText(item.getDescription());
     
     return row;
 }
 static class ServiceDescHolder {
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
