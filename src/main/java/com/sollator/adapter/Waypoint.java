package com.sollator.adapter;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Serializable, so every field must also serialize when the object is written.
 */
public final class Waypoint implements Serializable
{
	private String name = null;
	private String address;
	private LatLng latLng;
	/**
	 * The two-argument constructor leaves id at -1 and name null.
	 */
	private long id = -1;
	
	public Waypoint(String addr, LatLng latlng) 
	{
		this.address = addr;
		this.latLng = latlng;
	}
	
	public Waypoint(String nm, String addr, LatLng latlng, long id)
	{
		this.name = nm;
		this.address = addr;
		this.latLng = latlng;
		this.id = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public LatLng getLatLng()
	{
		return latLng;
	}
	
	public long getId()
	{
		return id;
	}
}
