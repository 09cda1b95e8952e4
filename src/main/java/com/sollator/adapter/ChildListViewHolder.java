package com.sollator.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 *
 * @description: ChildListViewHolder implementation
 *
 */

public final class ChildListViewHolder {
	
	
	/** The name view. */
	public final TextView nameView;
	
	/** The icon view. */
	public final RoundedImageView iconView;
	
	/** The delete button. */
	public final Button deleteButton;

	/**
	 * Instantiates a new child list view holder.
	 *
	 * @param nameView the name view
	 * @param iconView the icon view
	 * @param deleteButton the delete button
	 */
	public ChildListViewHolder(TextView nameView, RoundedImageView iconView, Button deleteButton) {
		// Fields hold whatever findViewById returned and are never reassigned. ChildListAdapter
		// null-checks each one before binding.
		this.nameView = nameView;
		this.iconView = iconView;
		this.deleteButton = deleteButton;
	}
}
