package com.sollator.adapter;

import android.view.View;

/**
 *
 * @description: NavigationClickListener implementation
 *
 */

public interface NavigationClickListener {

	
	/**
	 * On item click.
	 *
	 * @param item the item
	 */
	public void onItemClick(View item);

}
