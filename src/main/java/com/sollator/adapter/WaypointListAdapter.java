package com.sollator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zain.tammini.R;

import java.util.List;

/**
 * Rows show a Waypoint's name and address.
 */
public final class WaypointListAdapter extends ArrayAdapter<Waypoint> {
	
	/**
	 * resource is ignored. objects supplies the adapter's items.
	 */
	public WaypointListAdapter(Context context, int resource, List<Waypoint> objects) 
	{
		super(context, 0, objects);
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Waypoint w = getItem(position);
		
		//Now we can fill the layout with the right values
        //Recycling views
        if (convertView == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
            // With no parent, the root's layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.waypoint_list_item, null);

            TextView wpName = (TextView) convertView.findViewById(R.id.waypoint_list_item_name);
            TextView wpAddress = (TextView) convertView.findViewById(R.id.waypoint_list_item_address);
            
            WaypointViewHolder viewHolder = new WaypointViewHolder(wpName, wpAddress);
            convertView.setTag(viewHolder);
        }

        //The viewHolder allow to avoid to use findViewById (which is costly)
        WaypointViewHolder viewHolder;
		// convertView is never null here: it was either passed in or just inflated.
		Object tag = convertView.getTag();
		if(tag instanceof WaypointViewHolder)
            viewHolder = (WaypointViewHolder) tag;
		else
			viewHolder = null;
        
        if(w != null && viewHolder != null){
        	
        	// name is null for waypoints from the two-argument constructor, and TextView shows
        	// null as empty text.
        	if(viewHolder.nameView != null)
        		viewHolder.nameView.setText(w.getName());
        	
        	if(viewHolder.addressView != null){
        		viewHolder.addressView.setText(w.getAddress());
        	}
        }
        
        return convertView;
	}
}
