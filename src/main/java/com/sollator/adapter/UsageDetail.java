package com.sollator.adapter;

/**
 * Holds the preformatted start time and duration strings for one use.
 */
public final class UsageDetail 
{
	private String fromTime, duration;
	
	public UsageDetail(String from, String dur) 
	{
		this.fromTime = from;
		this.duration = dur;
	}
	
	public String getFromTime()
	{
		return fromTime;
	}
	
	public String getDuration()
	{
		return duration;
	}
}
