package com.sollator.adapter;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Holds the values for one usage row. It is ordered by totalSeconds, most used first.
 */
public final class ApplicationUseItem implements Comparable<ApplicationUseItem> 
{
	private String appName;
	private List<UsageDetail> details;
	private String totalTime;
	private long totalSeconds;
	private long applicationId;
	private boolean expanded = false;
	private Drawable icon = null;
	
	public ApplicationUseItem(String name, long totalSeconds, List<UsageDetail> details, 
			String totalTime, long applicationId, Drawable icon) 
	{
		this.appName = name;
		this.details = details;
		this.totalTime = totalTime;
		this.totalSeconds = totalSeconds;
		this.applicationId = applicationId;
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
	
	public List<UsageDetail> getDetails()
	{
		return details;
	}
	
	/**
	 * Until this is called, details stays as the constructor was given them.
	 */
	public void setDetails(List<UsageDetail> details)
	{
		this.details = details;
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
	
	// Most used first
	@Override
	public int compareTo(ApplicationUseItem usage) 
	{
		// Compares instead of subtracting, so a long difference cannot overflow the int result.
		if(totalSeconds > usage.totalSeconds)
			return -1;
		else if(totalSeconds < usage.totalSeconds)
			return 1;
		else
			return 0;
	}

	public long getApplicationId()
	{
		return applicationId;
	}
	
	public boolean isExpanded()
	{
		return expanded;
	}
}
