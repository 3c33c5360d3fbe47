/*
 * Shows each PlanItem's description in a spinner-style list, using one layout for both the closed
 * view and the drop-down rows. getView and getDropDownView both pass through to buildDescView,
 * which inflates the layout and writes getDescription() into its desc TextView.
 */
package com.prilemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.AppConfig.PlanItem;
import com.prilemex.R;

import java.util.ArrayList;

public class PlanDescAdapter extends ArrayAdapter<PlanItem> {
	 int layoutResourceId;    
	 ArrayList<PlanItem> data;
	 public PlanDescAdapter(Context context, int layoutResourceId, ArrayList<PlanItem> data) {
		    super(context, layoutResourceId, data);
		    this.data = data;
		    this.layoutResourceId = layoutResourceId;
		    
		  }
 /**
  * convertView is ignored, so a new row is inflated on every call. The layout must contain a
  * TextView with id desc, otherwise setText throws.
  */
 public View buildDescView(int position, View convertView, ViewGroup parent) {

     LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     View row = inflater.inflate(layoutResourceId, parent, false);

     PlanDescHolder holder = new PlanDescHolder();
     holder.label = (TextView) row.findViewById(R.id.desc);

     PlanItem item = data.get(position);        
     holder.label.setText(item.getDescription());
     
     return row;
 }
 static class PlanDescHolder {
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
