package com.sollator.adapter;

import android.widget.TextView;

/**
 * Caches the address TextView in the row tag, so rebinding skips findViewById.
 */
public final class AddressViewHolder 
{
	public final TextView addressView;
	
	public AddressViewHolder(TextView addrsView) 
	{
		this.addressView = addrsView;
	}
}
