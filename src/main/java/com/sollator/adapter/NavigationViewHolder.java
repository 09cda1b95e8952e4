/*
 * Holds the child views of one navigation drawer row and forwards clicks on it. The constructor
 * maps the numeric view type back to a NavigationItemType and looks up only the views that layout
 * has, leaving the rest null. That is why the binding code checks each field before using it.
 */
package com.sollator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

/**
 * 
 * @description: NavigationViewHolder implementation
 * 
 */

public final class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	
	/* Common Fields */
	/** The name view. */
	TextView nameView;
	
	/** The icon view. */
	ImageView iconView;
	
	/** The photo view. */
	RoundedImageView photoView;
	
	/** The email view. */
	TextView emailView;
	
	/** The type. */
	NavigationItemType type;

	/** The listener. */
	private NavigationClickListener listener;

	/**
	 * Instantiates a new navigation view holder.
	 *
	 * @param parent the parent
	 * @param type the type
	 * @param listener the listener
	 */
	public NavigationViewHolder(View parent, int type, NavigationClickListener listener) {
		super(parent);

		// Only plain items and member items register this holder as the row's click handler and
		// keep the listener; header and separator rows get neither.
		if (type == NavigationItemType.TYPE_ITEM.getCode()) {
			this.type = NavigationItemType.TYPE_ITEM;
			nameView = (TextView) parent.findViewById(R.id.item_navigation_drawer_name_tv);
			iconView = (ImageView) parent.findViewById(R.id.item_navigation_drawer_icon_iv);
			emailView = null;
			parent.setOnClickListener(this);
			this.listener = listener;
		} else if (type == NavigationItemType.TYPE_MEMBER_ITEM.getCode()) {
			this.type = NavigationItemType.TYPE_MEMBER_ITEM;
			nameView = (TextView) parent.findViewById(R.id.item_navigation_drawer_member_name_tv);
			photoView = (RoundedImageView) parent.findViewById(R.id.item_navigation_drawer_member_photo_iv);
			emailView = null;
			parent.setOnClickListener(this);
			this.listener = listener;
		} else if (type == NavigationItemType.TYPE_HEADER.getCode()) {
			this.type = NavigationItemType.TYPE_HEADER;
			nameView = (TextView) parent.findViewById(R.id.item_navigation_drawer_header_name_tv);
			emailView = (TextView) parent.findViewById(R.id.item_navigation_drawer_header_email_tv);
			photoView = (RoundedImageView) parent.findViewById(R.id.item_navigation_drawer_header_image_riv);
		} else if (type == NavigationItemType.TYPE_SEPARATOR.getCode()){
			this.type = NavigationItemType.TYPE_SEPARATOR;
		}
	}

	@Override
	public final void onClick(View view) {
		// The whole row view is passed on. This is reached only from rows that stored a listener
		// in the constructor.
		listener.onItemClick(view);
	}
}
