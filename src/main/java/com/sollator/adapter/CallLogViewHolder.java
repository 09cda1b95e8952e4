package com.sollator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @description: CallLogViewHolder implementation
 * 
 */

public final class CallLogViewHolder {
	
	/** The number view. */
	public final TextView numberView;
	
	/** The placeholder view. */
	public final TextView placeholderView;
	
	/** The duration view. */
	public final TextView durationView;
	
	/** The start time view. */
	public final TextView startTimeView;
	
	/** The type view. */
	public final TextView typeView;
	
	/** The icon view. */
	public final ImageView iconView;

	/**
	 * Instantiates a new call log view holder.
	 *
	 * @param numberView the number view
	 * @param durationView the duration view
	 * @param startTimeView the start time view
	 * @param typeView the type view
	 * @param iconView the icon view
	 */
	public CallLogViewHolder(TextView numberView, TextView durationView, TextView startTimeView,
							 TextView typeView, ImageView iconView) {
		// Any view may be null if call_log_list_item lacks its id. CallLogAdapter checks each one
		// before use.
		this.numberView = numberView;
		// The constructor takes no placeholder and the field is final, so it is always null.
		this.placeholderView = null;
		this.durationView = durationView;
		this.startTimeView = startTimeView;
		this.typeView = typeView;
		this.iconView = iconView;
	}
}
