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
	private long time;
	
	/**
	 * userSettingStatus is not stored. s2 becomes the extra info.
	 */
	public ApplicationItem(Drawable dr, long t, String name, String s2, String userSettingStatus, boolean selected) 
	{
		this.icon = dr;
		this.time = t;
		this.name = name;
		this.selected = selected;
		this.extraInfo = s2;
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
	
	public long getTime()
	{
		return time;
	}
}
