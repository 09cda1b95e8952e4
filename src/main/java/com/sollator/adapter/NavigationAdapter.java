/*
 * Feeds a RecyclerView navigation drawer from a list of NavigationItem. getItemViewType sorts each
 * item into header, separator, member or plain item. onCreateViewHolder inflates the matching
 * layout and wraps it in a NavigationViewHolder that carries the shared click listener, and
 * onBindViewHolder fills that holder according to its type. selectedPosition is stored here and
 * read at bind time to mark the chosen row. indexOfMember maps an AdminSection back to its list
 * position.
 */
package com.sollator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollator.activity.AdminSection;
import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

import java.util.List;

/**
 *
 * @description: NavigationAdapter implementation
 *
 */

public final class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/** The selected position. */
	private int selectedPosition = -1;

	/** The items. */
	private List<NavigationItem> items;

	/** The listener. */
	private NavigationClickListener listener;

	/** The context. */
	private Context context;

	/**
	 * Instantiates a new navigation adapter.
	 *
	 * @param context the context
	 * @param items the items
	 * @param listener the listener
	 */
	public NavigationAdapter(Context context, List<NavigationItem> items, NavigationClickListener listener) {
		// The list is kept by reference, so later changes to it are what getItemCount and binding
		// see.
		this.items = items;
        this.context = context;
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
	 */
	@Override
	public final int getItemCount() {
		return items.size();
	}

	/**
	 * Index of member.
	 *
	 * @param member the member
	 * @return the int
	 */
	public final int indexOfMember(AdminSection member) {
		// A linear scan that stops at the first item whose member equals the argument. If none
		// matches, 0 is returned, the same value as a match at position 0.
		boolean found = false;
		int ret = 0;
		for (int i = 0; i < items.size() && !found; i++) {
			// Items with a null member are skipped, so equals is only called on a real member.
			if (items.get(i).getMember() != null && items.get(i).getMember().equals(member)) {
				ret = i;
				found = true;
			}
		}
		return ret;
	}

	/**
	 * Overriding this method allows us to qualify our ‘getItemViewType‘.
	 *
	 * @param position the position
	 * @return the item view type
	 */
	@Override
	public final int getItemViewType(int position) {
		NavigationItem item = items.get(position);
		// The checks run in the order header, separator, member id, so a flag wins over the id. An
		// item with isHeader true and memberId 7 gets code 0. An item with no flags gets code 1
		// when memberId is -1 and code 2 when it is 7.
		return (
				item.isHeader()
				? NavigationItemType.TYPE_HEADER.getCode()
				: (
						item.isSeparator()
						? NavigationItemType.TYPE_SEPARATOR.getCode()
						: (
								item.getMemberId() != -1
								? NavigationItemType.TYPE_MEMBER_ITEM.getCode()
								: NavigationItemType.TYPE_ITEM.getCode()
								))
				);
	}

	/**
	 * Gets the selected position.
	 *
	 * @return the selected position
	 */
	public final int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Sets the selected position.
	 *
	 * @param selectedPosition the new selected position
	 */
	public final void setSelectedPosition(int selectedPosition) {
		// Only stores the value; rows show the new selection when they are next bound.
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Gets the items.
	 *
	 * @return the items
	 */
	public final List<NavigationItem> getItems() {
		return items;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only builds NavigationViewHolder instances.
		NavigationViewHolder vh = (NavigationViewHolder) holder;
		NavigationItem item = items.get(position);
		if (vh.type == NavigationItemType.TYPE_ITEM) {
			// Recycled views keep their old selected state, so it is set on every bind and is true
			// only at the stored position.
			vh.itemView.setSelected(position == selectedPosition);

			if (vh.nameView != null) {
				vh.nameView.setText(item.getName());
			}

			if (vh.iconView != null) {
				vh.iconView.setImageResource(item.getIconRes());
			}
		} else if (vh.type == NavigationItemType.TYPE_MEMBER_ITEM) {
			vh.itemView.setSelected(position == selectedPosition);

			if (vh.nameView != null) {
				vh.nameView.setText(item.getName());
			}

			if (vh.photoView != null) {
				// A stored photo is turned into a drawable by AppUtils.bytesToDrawable and shown
				// untinted on a transparent background. These calls clear the tint and white
				// background a recycled row may still carry from the branch below.
				if (item.getPhoto() != null) {
					Drawable icon = AppUtils.bytesToDrawable(context, item.getPhoto());
					vh.photoView.setImageDrawable(icon);
					vh.photoView.clearColorFilter();
					vh.photoView.setOval(true);
					vh.photoView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), android.R.color.transparent, null));
				} else {
					Drawable icon;
					// Without a photo, the item's icon resource is drawn tinted with the primary
					// color inside a white oval.
					icon = ResourcesCompat.getDrawable(context.getResources(), item.getIconRes(), null);
					vh.photoView.setImageDrawable(icon);
					vh.photoView.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null));
					vh.photoView.mutateBackground(true);
					vh.photoView.setOval(true);
					vh.photoView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			}
		} else if (vh.type == NavigationItemType.TYPE_HEADER) {
			if (vh.emailView != null) {
				vh.emailView.setText(item.getEmail());
			}
			if (vh.nameView != null) {
				vh.nameView.setText(item.getName());
			}

			// The header photo only gets its image set, with no tint, oval or background changes.
			if (vh.photoView != null) {
				if (item.getPhoto() != null) {
					Drawable icon = AppUtils.bytesToDrawable(context, item.getPhoto());
					vh.photoView.setImageDrawable(icon);
				} else {
					vh.photoView.setImageResource(item.getIconRes());
				}
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;
		// Each of the four codes from getItemViewType has a branch with its own layout. The code
		// is handed to the holder so it looks up the matching child views. Inflating with
		// attachToRoot false leaves adding the view to the RecyclerView.
		if (viewType == NavigationItemType.TYPE_ITEM.getCode()) {
			// create a new view
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_navigation_drawer, parent, false);
			vh = new NavigationViewHolder(view, viewType, listener);
		} else if (viewType == NavigationItemType.TYPE_HEADER.getCode()) {
			// create a new view
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_navigation_drawer_header, parent, false);
			vh = new NavigationViewHolder(view, viewType, listener);
		} else if (viewType == NavigationItemType.TYPE_MEMBER_ITEM.getCode()) {
			// create a new view
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_navigation_drawer_member, parent, false);
			vh = new NavigationViewHolder(view, viewType, listener);
		} else if (viewType == NavigationItemType.TYPE_SEPARATOR.getCode()) {
			// create a new view
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_navigation_drawer_separator, parent, false);
			vh = new NavigationViewHolder(view, viewType, listener);
		}

		// This is null only for a code outside the four above, which getItemViewType does not
		// produce.
		return vh;
	}
}
