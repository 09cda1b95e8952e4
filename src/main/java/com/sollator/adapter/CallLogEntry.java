package com.sollator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.sollator.model.CallType;
import com.zain.tammini.R;

/**
 * 
 * @description: CallLogEntry implementation
 * 
 */

public final class CallLogEntry {
	
	
	/** The number. */
	private String number;
	
	/** The call type. */
	private CallType callType = CallType.INCALL;
	
	/** The raw date. */
	private String rawDate;
	
	/** The start time. */
	private String startTime;
	
	/** The duration. */
	private String duration;

	/**
	 * Instantiates a new call log entry.
	 */
	public CallLogEntry() {
	}

	/**
	 * Instantiates a new call log entry.
	 *
	 * @param number the number
	 * @param callType the call type
	 * @param rawDate the raw date
	 * @param startTime the start time
	 * @param duration the duration
	 */
	public CallLogEntry(String number, CallType callType, String rawDate, String startTime, 
			String duration) {
		// number must be non-null for CallLogAdapter, which calls isEmpty() on it.
		this.number = number;
		// A null callType replaces the INCALL default and makes both getIcon and
		// CallLogAdapter.getView throw, since both switch on it.
		this.callType = callType;
		this.rawDate = rawDate;
		this.startTime = startTime;
		this.duration = duration;
	}

	/**
	 * Gets the number.
	 *
	 * @return the number
	 */
	public final String getNumber() {
		return number;
	}

	/**
	 * Gets the call type.
	 *
	 * @return the call type
	 */
	public final CallType getCallType() {
		return callType;
	}

	/**
	 * Gets the start time.
	 *
	 * @return the start time
	 */
	public final String getStartTime() {
		return startTime;
	}

	/**
	 * Gets the duration.
	 *
	 * @return the duration
	 */
	public final String getDuration() {
		return duration;
	}

	/**
	 * Gets the icon.
	 *
	 * @param context the context
	 * @return the icon
	 */
	public final Drawable getIcon(Context context) {
		switch (callType) {
			case MISSED:
				return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_missed_call, null);
			case INCALL:
				return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_in_call, null);
			case OUTCALL:
				return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_out_call, null);
			case INVOICE:
				// INVOICE entries reuse the missed-call drawable.
				return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_missed_call, null);
		}

		// Reached only for a CallType constant not listed above. The adapter then sets a null
		// drawable on the icon.
		return null;
	}
}
