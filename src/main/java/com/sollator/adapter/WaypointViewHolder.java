package com.sollator.adapter;

import android.widget.TextView;

/**
 * Name and address views of a waypoint row, stored in the row tag.
 */
public final class WaypointViewHolder 
{
	public final TextView nameView;
	public final TextView addressView;
	
	public WaypointViewHolder(TextView nameView, TextView addressView) 
	{
		this.nameView = nameView;
		this.addressView = addressView;
	}
}
