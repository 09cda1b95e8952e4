/*
 * Renders MemberEntry items as rows with a name, a rounded icon and a delete button. getView
 * inflates a row when needed and caches its views in a ChildListViewHolder held in the view tag.
 * It then sets the name, shows either the member's own drawable or a tinted default icon, and tags
 * the delete button with the row position.
 */
package com.sollator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

import java.util.List;

/**
 * 
 * @description: ChildListAdapter implementation
 * 
 */

public final class ChildListAdapter extends ArrayAdapter<MemberEntry> {
	
	
	/** The context. */
	private Context context;

	/**
	 * Instantiates a new child list adapter.
	 *
	 * @param context the context
	 * @param resource the resource
	 * @param items the items
	 */
	public ChildListAdapter(Context context, int resource, List<MemberEntry> items) {
		// The resource argument is ignored; getView inflates its own layout.
		super(context, 0, items);
        this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MemberEntry member = getItem(position);
		ChildListViewHolder vh = null;
		
		TextView nameView;
		RoundedImageView iconView;
		Button deleteButton;

		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.child_list_item, null);
			// Init view fields
			nameView = (TextView) convertView.findViewById(R.id.child_list_item_name);
			iconView = (RoundedImageView) convertView.findViewById(R.id.child_list_item_icon);
			deleteButton = (Button) convertView.findViewById(R.id.child_list_item_delete);
			deleteButton.setOnClickListener(null);
			// Store to holder
			vh = new ChildListViewHolder(nameView, iconView, deleteButton);
			convertView.setTag(vh);
		}
		// Get holder
		if (convertView != null) {
			Object o = convertView.getTag();
			if (o instanceof ChildListViewHolder) {
				vh = (ChildListViewHolder) o;
			}
		}

		// Init members
		if (member != null && vh != null) {
			// Name
			if (vh.nameView != null) {
				vh.nameView.setText(member.getName());
			}
			// Icon
			if (vh.iconView != null)  {
				Drawable icon = member.getIcon();
				// A member's own icon is shown untinted. clearColorFilter removes a tint left by a
				// recycled row that showed the default icon.
				if (icon != null) {
					vh.iconView.setImageDrawable(icon);
					vh.iconView.clearColorFilter();
					vh.iconView.setOval(true);
				} else {
					// With no icon, the default drawable is tinted with the primary color over a
					// white oval background. mutateBackground lets the rounded view shape the
					// background as well.
					Drawable defaultIcon = ResourcesCompat.getDrawable(context.getResources(),
							R.drawable.ic_default_member, null);
					vh.iconView.setImageDrawable(defaultIcon);
					vh.iconView.setColorFilter(ResourcesCompat.getColor(context.getResources(),
							R.color.colorPrimary, null));
					vh.iconView.mutateBackground(true);
					vh.iconView.setOval(true);
					vh.iconView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),
							android.R.color.white, null));
				}
			}
			if (vh.deleteButton != null)  {
				// The tag is rewritten on every bind, so after recycling it holds the current
				// position for whatever reads the button's tag.
				vh.deleteButton.setTag(position);
			}
		}

		return convertView;
	}
}
