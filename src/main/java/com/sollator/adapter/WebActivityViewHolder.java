package com.sollator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of a web activity row, kept in the row tag. Any of them may be null, and the
 * adapter checks each one.
 */
public final class WebActivityViewHolder 
{
	public final TextView titleView;
	public final TextView timeView;
	public final TextView domainView;
	public final ImageView faviconView;
	
	public WebActivityViewHolder(TextView title, TextView time, TextView domain, ImageView favico) 
	{
		this.titleView = title;
		this.timeView = time;
		this.domainView = domain;
		this.faviconView = favico;
	}
}
