package com.sollator.adapter;

import com.sollator.activity.AdminSection;

/**
 * 
 * @description: NavigationItem implementation
 * 
 */

public final class NavigationItem {
	
	
	/* Common Fields */
	/** The member. */
	private AdminSection member;
	
	/** The name. */
	private String name; 
	
	/** The email. */
	private String email;
	
	/** The photo. */
	private byte[] photo;
	
	/** The icon res. */
	private int iconRes;
	
	/** The member id. */
	private long memberId;
	
	/** The is header. */
	private boolean isHeader;
	
	/** The is separator. */
	private boolean isSeparator;

	/**
	 * Instantiates a new navigation item.
	 *
	 * @param name the name
	 * @param email the email
	 * @param photo the photo
	 * @param iconRes the icon res
	 * @param isHeader the is header
	 * @param separator the separator
	 * @param memberId the member id
	 * @param childRole the child role
	 */
	public NavigationItem(String name, String email, byte[] photo, int iconRes, boolean isHeader, boolean separator, long memberId, AdminSection childRole) {
		// Items built here are never separators and always have iconRes 0. NavigationAdapter draws
		// iconRes only for header and member rows whose photo is null.
		this.name = name;
		this.photo = photo;
		this.iconRes = 0;
		this.isHeader = isHeader;
		isSeparator = false;
		// memberId -1 marks a plain item. Any other value makes a non-header, non-separator item a
		// member row in NavigationAdapter.
		this.memberId = memberId;
		this.email = email;
		// Compared with equals() by NavigationAdapter.indexOfMember, which skips items whose
		// member is null.
		this.member = childRole;
	}

	/**
	 * Instantiates a new navigation item.
	 *
	 * @param name the name
	 * @param email the email
	 * @param iconRes the icon res
	 * @param accountType the account type
	 * @param images the images
	 * @param isHeader the is header
	 * @param separator the separator
	 * @param memberId the member id
	 * @param childRole the child role
	 */
	public NavigationItem(String name, String email, int iconRes, int accountType, int images, boolean isHeader, boolean separator, long memberId, AdminSection childRole) {
		this.name = name;
		this.iconRes = iconRes;
		this.isHeader = isHeader;
		isSeparator = separator;
		this.memberId = memberId;
		this.email = email;
		// This form has no photo, so header and member rows built from it always draw iconRes.
		photo = null;
		member = childRole;
	}

	/**
	 * Checks if is header.
	 *
	 * @return true, if is header
	 */
	public final boolean isHeader() {
		return isHeader;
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
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the icon res.
	 *
	 * @return the icon res
	 */
	public final int getIconRes() {
		return iconRes;
	}

	/**
	 * Gets the member id.
	 *
	 * @return the member id
	 */
	public final long getMemberId() {
		return memberId;
	}

	/**
	 * Checks if is separator.
	 *
	 * @return true, if is separator
	 */
	public final boolean isSeparator() {
		return isSeparator;
	}

	/**
	 * Gets the email.
	 *
	 * @return the email
	 */
	public final String getEmail() {
		return email;
	}

	/**
	 * Gets the photo.
	 *
	 * @return the photo
	 */
	public final byte[] getPhoto() {
		return photo;
	}

	/**
	 * Gets the member.
	 *
	 * @return the member
	 */
	public final AdminSection getMember() {
		return member;
	}
}
