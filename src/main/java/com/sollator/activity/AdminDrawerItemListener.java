/*
 * Handles a tap on an admin drawer row by recording the chosen section and member in shared
 * AdminActivity fields, setting sectionChanged and closing the drawer. No view is switched here;
 * AdminDrawerToggle.onDrawerClosed later reads those fields and shows the matching screen.
 */
package com.sollator.activity;

import android.view.Gravity;
import android.view.View;

import com.sollator.adapter.NavigationClickListener;
import com.sollator.adapter.NavigationItem;

final class AdminDrawerItemListener
    implements NavigationClickListener
{

    private AdminActivity activity;

    AdminDrawerItemListener(final AdminActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onItemClick(final View view) {
	// Adapter position of the tapped row; tapping the row that is already selected skips every
	// state change and only closes the drawer.
	final int position = activity.drawerList.getChildLayoutPosition(view);
	if (position != activity.selectedPosition) {
	    activity.drawerAdapter.setSelectedPosition(position);
	    activity.drawerAdapter.notifyDataSetChanged();
	    // Position 0 and positions at or past the item count change no section, yet still move the
	    // highlight and set sectionChanged, so closing the drawer re-shows the current section.
	    if (position > 0 && position < activity.drawerAdapter.getItemCount()) {
		final AdminSection member = activity.drawerAdapter.getItems().get(position).getMember();
		if (member.equals(AdminSection.FAMILY)) {
		    activity.currentSection = AdminSection.FAMILY;
		    activity.selectedMemberId = 0;
		}
		else if (member.equals(AdminSection.PLACES)) {
		    activity.currentSection = AdminSection.PLACES;
		    activity.selectedMemberId = 0;
		}
		else if (member.equals(AdminSection.PREMIUM)) {
		    activity.currentSection = AdminSection.PREMIUM;
		    activity.selectedMemberId = 0;
		}
		else if (member.equals(AdminSection.SETTINGS)) {
		    activity.currentSection = AdminSection.SETTINGS;
		    activity.selectedMemberId = 0;
		}
		else if (member.equals(AdminSection.FAQ)) {
		    activity.currentSection = AdminSection.FAQ;
		    activity.selectedMemberId = 0;
		}
		else if (member.equals(AdminSection.SHARE)) {
		    // SHARE is a one-shot action, so the section it replaces is kept for the drawer toggle
		    // to restore after showing the share options.
		    activity.previousSection = activity.currentSection;
		    activity.currentSection = AdminSection.SHARE;
		    activity.selectedMemberId = 0;
		}
		else if (member.equals(AdminSection.CHILD)) {
		    final NavigationItem nav = activity.drawerAdapter.getItems().get(position);
		    activity.currentSection = AdminSection.CHILD;
		    // Only a CHILD row carries a member id; every other section resets it to 0.
		    activity.selectedMemberId = nav.getMemberId();
		}
	    }
	    // For SHARE, selectedPosition stays on the last real section so onDrawerClosed can move
	    // the highlight back there.
	    if (activity.currentSection != AdminSection.SHARE) {
		activity.selectedPosition = position;
	    }
	    activity.sectionChanged = true;
	}
	activity.drawerLayout.closeDrawer(Gravity.START);
    }

}
