package com.sollator.adapter;

import android.graphics.drawable.Drawable;

/**
 * Data for one application row. selected is the only field that can change after construction.
 */
public final class ApplicationItem 
{
	private Drawable icon = null;
	private boolean selected;
	private String name;
	private String extraInfo;
	private long id;
	
	/**
	 * userSettingStatus is not stored.
	 */
	public ApplicationItem(Drawable icon, long id, String name, String extraInfo, String userSettingStatus, boolean selected) 
	{
		this.icon = icon;
		this.id = id;
		this.name = name;
		this.selected = selected;
		this.extraInfo = extraInfo;
	}
	
	public Drawable getIcon()
	{
		return icon;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean val)
	{
		selected = val;
	}
	
	public String getExtraInfo()
	{
		return extraInfo;
	}
	
	public long getId()
	{
		return id;
	}
}
