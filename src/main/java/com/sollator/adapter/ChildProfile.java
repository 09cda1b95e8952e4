package com.sollator.adapter;

/**
 * 
 * @description: ChildProfile implementation
 * 
 */

public final class ChildProfile {
	
	
	/** The name. */
	private String name;
	
	/** The default icon res. */
	private int defaultIconRes;
	
	/** The photo. */
	private byte[] photo;
	
	/** The id. */
	private long id;

	/**
	 * Instantiates a new child profile.
	 *
	 * @param name the name
	 * @param defaultIconRes the default icon res
	 * @param id the id
	 */
	public ChildProfile(String name, int defaultIconRes, long id) {
		this.name = name;
		this.defaultIconRes = defaultIconRes;
		this.id = id;
	}

	/**
	 * Instantiates a new child profile.
	 *
	 * @param name the name
	 * @param photo the photo
	 * @param id the id
	 */
	public ChildProfile(String name, byte[] photo, long id) {
		// This form leaves defaultIconRes at 0. VerticalChildAdapter reads it only when the photo
		// is null.
		this.name = name;
		this.photo = photo;
		this.id = id;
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
	 * Gets the default icon res.
	 *
	 * @return the default icon res
	 */
	public final int getDefaultIconRes() {
		return defaultIconRes;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public final long getId() {
		return id;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the photo.
	 *
	 * @return the photo
	 */
	public final byte[] getPhoto() {
		// Returns the stored array itself, so changes made by a caller show up in this profile.
		return photo;
	}
}
