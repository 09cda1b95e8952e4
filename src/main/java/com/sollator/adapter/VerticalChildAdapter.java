/*
 * Shows ChildProfile items in a RecyclerView, each as a rounded photo with a name.
 * onCreateViewHolder inflates a single layout and hands the current click listener to the new
 * VerticalChildViewHolder. onBindViewHolder fills the image and name and records the bound
 * position in the holder so that clicks report it.
 */
package com.sollator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

import java.util.List;

/**
 *
 * @description: VerticalChildAdapter implementation
 *
 */

public final class VerticalChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/** The items. */
	private List<ChildProfile> items;
	
	/** The listener. */
	private ChildClickListener listener;
	
	/** The context. */
	private Context context;

	/**
	 * Instantiates a new vertical child adapter.
	 *
	 * @param context the context
	 * @param items the items
	 */
	public VerticalChildAdapter(Context context, List<ChildProfile> items) {
        this.context = context;
		this.items = items;
	}

	/* (non-Javadoc)
	 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
	 */
	@Override
	public final int getItemCount() {
		// items must be non-null; it is read without a check.
		return items.size();
	}

	/**
	 * Sets the click listener.
	 *
	 * @param listener the new click listener
	 */
	public final void setListener(ChildClickListener listener) {
		// Holders copy the listener when they are created, so this needs to be called before the
		// RecyclerView creates them. Holders built earlier keep the listener they were given.
		this.listener = listener;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		VerticalChildViewHolder vh = (VerticalChildViewHolder) holder;

		// A photo is converted by AppUtils.bytesToDrawable and shown untinted. Without one, the
		// profile's default icon is tinted with the primary color over a white oval, and
		// mutateBackground lets the background take the rounded shape too.
		if (items.get(position).getPhoto() != null) {
			Drawable icon = AppUtils.bytesToDrawable(context, items.get(position).getPhoto());
			vh.imageView.setImageDrawable(icon);
			vh.imageView.clearColorFilter();
			vh.imageView.setOval(true);
		} else {
			vh.imageView.setImageResource(items.get(position).getDefaultIconRes());
			vh.imageView.setColorFilter(ResourcesCompat.getColor(context.getResources(),
					R.color.colorPrimary, null));
			vh.imageView.mutateBackground(true);
			vh.imageView.setOval(true);
			vh.imageView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),
					android.R.color.white, null));
		}
		vh.nameView.setText(items.get(position).getName());
		// This is set on every bind because one holder is reused for different positions.
		vh.position = position;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.child_vertical_item, parent, false);
		// There is only one layout, so viewType is not consulted.
		VerticalChildViewHolder vh = new VerticalChildViewHolder(view, listener);
		return vh;
	}
}
