package com.sollator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

/**
 *
 * @description: VerticalChildViewHolder implementation
 *
 */
public final class VerticalChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	
	/** The position. */
	public int position;
	
	/** The image view. */
	public RoundedImageView imageView;
	
	/** The name view. */
	public TextView nameView;
	
	/** The listener. */
	private ChildClickListener listener;

	/**
	 * Instantiates a new vertical child view holder.
	 *
	 * @param parent the parent
	 * @param listener the listener
	 */
	public VerticalChildViewHolder(LinearLayout parent, ChildClickListener listener) {
		super(parent);
		imageView = (RoundedImageView) parent.findViewById(R.id.child_vertical_item_image);
		nameView = (TextView) parent.findViewById(R.id.child_vertical_item_textview);
		// Both the photo and the name report a click. The rest of the row does not.
		imageView.setOnClickListener(this);
		nameView.setOnClickListener(this);
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		if (listener != null) {
			// Reports the position written by the last onBindViewHolder. A null listener makes
			// clicks do nothing.
			listener.onChildClick(position);
		}
	}
}
