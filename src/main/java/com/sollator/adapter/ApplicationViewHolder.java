package com.sollator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of an application row, kept under a keyed tag.
 */
public final class ApplicationViewHolder 
{
	public final ImageView iconView;
	public final TextView titleView;
	public final ImageView lockView;
	public final TextView extraInfoView;
	
	/**
	 * line is not stored. Only four views are cached.
	 */
	public ApplicationViewHolder(ImageView image, TextView title, TextView extraInfo, ImageView lock, LinearLayout line) 
	{
		this.iconView = image;
		this.titleView = title;
		this.lockView = lock;
		this.extraInfoView = extraInfo;
	}
}
