package com.sollator.adapter;

import android.graphics.drawable.Drawable;

/**
 * 
 * @description: MemberEntry implementation
 * 
 */

public final class MemberEntry {
	
	
	/** The name. */
	private String name;
	
	/** The icon. */
	private Drawable icon = null;
	
	/** The id. */
	private long id = -1;

	/**
	 * Instantiates a new member entry.
	 *
	 * @param name the name
	 * @param icon the icon
	 * @param id the id
	 */
	public MemberEntry(String name, Drawable icon, long id) {
		this.name = name;
		// A null icon makes ChildListAdapter show the tinted default member drawable instead. The
		// -1 id default is always overwritten here.
		this.icon = icon;
		this.id = id;
	}

	/**
	 * Gets the icon.
	 *
	 * @return the icon
	 */
	public final Drawable getIcon() {
		return icon;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public final long getId() {
		return id;
	}
}
