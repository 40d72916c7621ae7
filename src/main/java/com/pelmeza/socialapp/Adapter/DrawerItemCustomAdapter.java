/*
 * Builds the rows of a navigation list, each an icon and a label taken from a NavigationDataModel
 * array. For each position, getView inflates the given row layout and sets the icon resource and
 * the name from the item at that index. The context must be an Activity, because its layout
 * inflater is obtained by casting.
 */
package com.pelmeza.socialapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeza.socialapp.Model.NavigationDataModel;
import com.pelmeza.socialapp.R;

public class DrawerItemCustomAdapter extends ArrayAdapter<NavigationDataModel> {

    Context mContext;
    int layoutResourceId;
    NavigationDataModel data[] = null;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, NavigationDataModel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // A new row is inflated on every call and replaces the passed convertView, so no earlier
        // row is reused.
        convertView = inflater.inflate(layoutResourceId, parent, false);


        ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) convertView.findViewById(R.id.textViewName);

        NavigationDataModel item = data[position];


        imageViewIcon.setImageResource(item.icon);
        textViewName.setText(item.name);

        return convertView;

    }
}
