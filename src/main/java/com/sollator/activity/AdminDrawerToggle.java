/*
 * Drives the admin drawer and, once it has closed, shows the view chosen in
 * AdminDrawerItemListener. The item listener only records currentSection, selectedMemberId and
 * sectionChanged. onDrawerClosed consumes that flag, updates the toolbar and calls the matching
 * show method, so the swap waits until the drawer is shut. onDrawerSlide and onDrawerOpened only
 * defer to ActionBarDrawerToggle.
 */
package com.sollator.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sollator.adapter.NavigationItem;

final class AdminDrawerToggle
    extends ActionBarDrawerToggle
{

    private AdminActivity activity;

    AdminDrawerToggle(final AdminActivity activity, final Activity hostActivity, final DrawerLayout drawerLayout, final Toolbar toolbar, final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
	super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
	this.activity = activity;
    }

    @Override
    public final void onDrawerSlide(final View view, final float slideOffset) {
	super.onDrawerSlide(view, slideOffset);
    }

    @Override
    public final void onDrawerClosed(final View view) {
	super.onDrawerClosed(view);
	if (activity.sectionChanged) {
	    // Cleared first, so a later close with no new tap leaves the view as it is.
	    activity.sectionChanged = false;
	    final NavigationItem navItem = activity.drawerAdapter.getItems().get(activity.drawerAdapter.getSelectedPosition());
	    // SHARE leaves the toolbar alone because the shown section does not change.
	    if (activity.currentSection != AdminSection.SHARE) {
		activity.updateToolbar(navItem);
	    }
	    if (activity.currentSection == AdminSection.FAMILY) {
		// The null check comes before unboxing, which avoids an exception; an unknown (null) value
		// shows the family view, and only false shows the empty one.
		if (activity.hasFamily == null || activity.hasFamily) {
		    activity.showFamily();
		}
		else {
		    activity.showEmptyFamily();
		}
	    }
	    else if (activity.currentSection == AdminSection.CHILD) {
		activity.showChild(activity.selectedMemberId);
	    }
	    else if (activity.currentSection == AdminSection.PLACES) {
		activity.showPlaces();
	    }
	    else if (activity.currentSection == AdminSection.SETTINGS) {
		activity.showSettings();
	    }
	    else if (activity.currentSection == AdminSection.PREMIUM) {
		activity.showPremium();
	    }
	    else if (activity.currentSection == AdminSection.FAQ) {
		activity.showFaq();
	    }
	    else if (activity.currentSection == AdminSection.SHARE) {
		// Restores the section and highlight held before SHARE was tapped, then opens the share
		// options over the unchanged view.
		activity.currentSection = activity.previousSection;
		activity.drawerAdapter.setSelectedPosition(activity.selectedPosition);
		activity.drawerAdapter.notifyDataSetChanged();
		activity.showShareOptions();
	    }
	}
    }

    @Override
    public final void onDrawerOpened(final View view) {
	super.onDrawerOpened(view);
    }
}
