package com.sollator.adapter;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Holds the values for one usage row. It is ordered by lastUsed, newest first.
 */
public final class ApplicationUseItem implements Comparable 
{
	private String appName;
	private List details;
	private String totalTime;
	private long lastUsed;
	private long durationMillis;
	private boolean expanded = false;
	private Drawable icon = null;
	
	public ApplicationUseItem(String name, long lastused, List details, 
			String durationHumanTime, long timeMillis, Drawable icon) 
	{
		this.appName = name;
		this.details = details;
		this.totalTime = durationHumanTime;
		this.lastUsed = lastused;
		this.durationMillis = timeMillis;
		this.icon = icon;
	}
	
	public String getAppName()
	{
		return appName;
	}
	
	public Drawable getIcon()
	{
		return icon;
	}
	
	public List getDetails()
	{
		return details;
	}
	
	/**
	 * Until this is called, details stays as the constructor was given them.
	 */
	public void setDetails(List det)
	{
		details = det;
	}
	
	public String getTotalTime()
	{
		return totalTime;
	}
	
	/**
	 * The adapter reads this flag on each bind, so the list must be redrawn for a change to show.
	 */
	public void setExpanded(boolean exp)
	{
		this.expanded = exp;
	}
	
	// Most recently used first
	@Override
	public int compareTo(Object another) 
	{
		// another must be an ApplicationUseItem, or this throws ClassCastException.
		ApplicationUseItem usage = (ApplicationUseItem) another;
		// Compares instead of subtracting, so a long difference cannot overflow the int result.
		if(lastUsed > usage.lastUsed)
			return -1;
		else if(lastUsed < usage.lastUsed)
			return 1;
		else
			return 0;
	}

	public long getDurationMillis()
	{
		return durationMillis;
	}
	
	public boolean isExpanded()
	{
		return expanded;
	}
}
