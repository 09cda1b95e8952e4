/*
 * Kinds of welcome panel, each carrying the int code passed in panel fragment arguments.
 */
package com.sollator.fragment;

public enum PanelType {
	
	INTRO(1), INSTANT_LOCATION(2), TIME_LIMITS(3), USAGE_REPORT(4);
	
	private final int value;
	
	
	PanelType(int value) {
		
		this.value = value;
	}
	
	
	public final int getValue() {
		
		return value;
	}
}
