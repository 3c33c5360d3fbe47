/*
 * Adapter that draws each ProductItem as an icon and a name, inflating layoutResourceId for new
 * rows and reusing recycled ones. The icon is found at run time from the item's image name, so
 * that name must match a drawable in this app's package.
 */
package com.prilemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilemex.R;
import com.prilemex.models.ProductItem;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<ProductItem> {
    int layoutResourceId;
    ArrayList<ProductItem> data;

    public ProductAdapter(Context context, int layoutResourceId, ArrayList<ProductItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        ImageView icon = (ImageView) row.findViewById(R.id.product_icon);
        TextView name = (TextView) row.findViewById(R.id.product_name);
        ProductItem item = data.get(position);
        // getIdentifier looks up the drawable by its name in this package and gives 0 when no
        // drawable has that name, so a name such as "ic_topup" must match a file name under the
        // drawable resources.
        icon.setImageResource(getContext().getResources().getIdentifier(item.getImageName(), "drawable", getContext().getPackageName()));
        name.setText(item.getName());
        return row;
    }
}
