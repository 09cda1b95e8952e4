package com.sollator.adapter;

/**
 * Pairs a drawable resource id with a label for one share row.
 */
public final class ShareItem 
{
	private int iconRes;
	private String label;
	
	public ShareItem(int iconResource, String name) 
	{
		this.iconRes = iconResource;
		this.label = name;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public int getIconRes()
	{
		return iconRes;
	}
}
