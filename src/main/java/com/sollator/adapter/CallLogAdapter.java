/*
 * Turns a list of CallLogEntry items into call-history rows for a list view. getView inflates the
 * row layout when no recycled view is given, caches its five child views in a CallLogViewHolder
 * stored as the view's tag, then fills the number, duration, start time, type label and icon from
 * the entry. The entry's CallType picks the label, the text color of the number and type fields,
 * and whether the duration is replaced by a missed label.
 */
package com.sollator.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollator.model.CallType;
import com.zain.tammini.R;

import java.util.List;

/**
 * 
 * @description: CallLogAdapter extended from ArrayAdapter<CallLogEntry>
 * 
 */

public final class CallLogAdapter extends ArrayAdapter<CallLogEntry> {

	
	/** The context. */
	private Context context;

	/**
	 * Instantiates a new call log adapter.
	 *
	 * @param context the context
	 * @param resource the resource
	 * @param logs the logs
	 */
	public CallLogAdapter(Context context, int resource, List<CallLogEntry> logs) {
		// The resource argument is ignored and 0 is passed up, so ArrayAdapter's own view creation
		// is never used; getView inflates its own layout.
		super(context, 0, logs);
		this.context = context;
	}

	@Override
	public final int getViewTypeCount() {
		// Every row uses the same layout, so one view type lets any recycled view be reused at any
		// position.
		return 1;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CallLogEntry log = getItem(position);
		CallLogViewHolder vh = null;
		
		TextView numberView;
		TextView durationView;
		TextView startTimeView;
		TextView typeView;
		ImageView iconView;
		
		// Child views are looked up only when a row is first inflated; recycled rows get the
		// holder back from their tag.
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.call_log_list_item, null);
			// Init view fields
			numberView = (TextView) convertView.findViewById(R.id.call_log_list_item_number_tv);
			durationView = (TextView) convertView.findViewById(R.id.call_log_list_item_duration_tv);
			typeView = (TextView) convertView.findViewById(R.id.call_log_list_item_type_tv);
			startTimeView = (TextView) convertView.findViewById(R.id.call_log_list_item_start_time_tv);
			iconView = (ImageView) convertView.findViewById(R.id.call_log_list_item_icon);
			
			// Store to holder
			vh = new CallLogViewHolder(numberView, durationView, startTimeView, typeView, iconView);
			convertView.setTag(vh);
		}
		// Get holder
		Object o = convertView.getTag();
		if (o instanceof CallLogViewHolder) 
			vh = (CallLogViewHolder) o;
		
		// Init view properties, call type
		CallType type = null;
		boolean isMissed = false, isIncall = false, isOutcall = false;
		String typeStr = "";
		// Init
		if (log != null && vh != null) {
			// Type
			type = log.getCallType();
			// Only MISSED, INCALL and OUTCALL set a flag. INVOICE sets just a label, so it gets no
			// text color and shows its real duration.
			switch (type) {
				case MISSED:
					isMissed = true;
					typeStr = context.getResources().getString(R.string.missed_call);
					break;
				case INCALL:
					isIncall = true;
					typeStr = context.getResources().getString(R.string.in_call);
					break;
				case OUTCALL:
					isOutcall = true;
					typeStr = context.getResources().getString(R.string.out_call);
					break;
				case INVOICE:
					typeStr = context.getResources().getString(R.string.in_voice);
					break;
			}
			// Number
			if (vh.numberView != null) {
				// Starting at 1 lets a string that fails to parse still pass the number > 0 test
				// below.
				Long number = new Long(1);
				try {
					number = Long.valueOf(log.getNumber());
				} catch (IllegalArgumentException argEx) {
					// Do nothing
				}
				
				// The raw string is shown only if it is non-empty, contains a digit and is
				// positive when it parses as a long. For example, "-5" parses to -5 and shows the
				// unknown label. "12-34" fails to parse, keeps 1 and is shown as is. "" throws,
				// keeps 1, but fails isEmpty and shows unknown.
				if (!log.getNumber().isEmpty() && (log.getNumber().matches(".*\\d.*")) && number > 0)
					vh.numberView.setText(log.getNumber());
				else
					vh.numberView.setText(context.getResources().getString(R.string.unknown_number));
				if (isMissed) 
					vh.numberView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.red_call, null));
				else if (isIncall) 
					vh.numberView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.blue_call, null));
				else if (isOutcall) 
					vh.numberView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.green_call, null));
			}
			// Duration
			if (vh.durationView != null) {
				// Missed calls show a fixed missed text instead of the entry's duration.
				if (isMissed) 
					vh.durationView.setText(context.getResources().getString(R.string.missed));
				else
					vh.durationView.setText(log.getDuration());
			}
			// Start time
			if (vh.startTimeView != null) {
				vh.startTimeView.setText(log.getStartTime());
			}
			// Type
			if (vh.typeView != null) {
				vh.typeView.setText(typeStr);
				if (isMissed) 
					vh.typeView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.red_call, null));
				else if (isIncall) 
					vh.typeView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.blue_call, null));
				else if (isOutcall) 
					vh.typeView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.green_call, null));
			}
			// Icon
			if (vh.iconView != null) {
				// The drawable is chosen by the entry's own switch on its call type.
				vh.iconView.setImageDrawable(log.getIcon(context));
			}
		}

		// Returned even when the entry or holder is null; such a row is left with whatever it
		// showed before.
		return convertView;
	}
}
