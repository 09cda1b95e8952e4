package com.sollator.adapter;

/**
 *
 * @description: ChildClickListener implementation
 *
 */

public interface ChildClickListener {
	
	
	/**
	 * On child click.
	 *
	 * @param position the position
	 */
	public void onChildClick(int position);

}
