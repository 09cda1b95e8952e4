package com.sollator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of an application use row, kept under a keyed tag.
 */
public final class AppUseViewHolder 
{
	public final TextView appNameView;
	public final TextView totalTimeView;
	public final LinearLayout useDetailLayout;
	public final ImageView detailArrowView;
	public final ImageView iconView;
	/**
	 * The detail arrow. Its selected state mirrors the item's expanded flag, which the adapter
	 * also sets on every bind.
	 */
	public final View expandToggle;
	
	/**
	 * itemLayout is not stored.
	 */
	public AppUseViewHolder(TextView appName, TextView totalTime, LinearLayout useDetail, ImageView detailArrow, LinearLayout itemLayout, ImageView icon) 
	{
		this.appNameView = appName;
		this.totalTimeView = totalTime;
		this.useDetailLayout = useDetail;
		this.detailArrowView = detailArrow;
		this.iconView = icon;
		this.expandToggle = detailArrow;
	}
}
