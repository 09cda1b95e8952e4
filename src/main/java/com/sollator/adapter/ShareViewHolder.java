package com.sollator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached in the tag. The fields are package-private, so only this package reads them.
 */
public final class ShareViewHolder 
{
	final TextView titleView;
	final ImageView iconView;
	
	public ShareViewHolder(TextView title, ImageView icon) 
	{
		this.titleView = title;
		this.iconView = icon;
	}
}
