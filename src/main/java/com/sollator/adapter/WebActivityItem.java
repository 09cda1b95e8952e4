package com.sollator.adapter;

import android.graphics.drawable.Drawable;

/**
 * Holds the values for one web activity row.
 */
public final class WebActivityItem 
{
	private String time, domain, title, url;
	private Drawable favicon;
	
	/**
	 * Leaves every field null, including title and url.
	 */
	public WebActivityItem() {}
	
	public WebActivityItem(String title,String time, String url, String domain, Drawable favicon) 
	{
		this.title = title;
		this.time = time;
		this.domain = domain;
		this.favicon = favicon;
		this.url = url;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getDomain()
	{
		return domain;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public Drawable getFavicon()
	{
		return favicon;
	}
	
	/**
	 * After construction, this is the only place favicon gets a value.
	 */
	public void setFavicon(Drawable icon)
	{
		favicon = icon;
	}
	
	public String getUrl()
	{
		return url;
	}
}
