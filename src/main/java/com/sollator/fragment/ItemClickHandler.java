package com.sollator.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles item click. Does nothing at this level.
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener
{

   /**
    * Creates the click handler for the given fragment.
    * @param fragment fragment
    */
   ItemClickHandler(ChildCallLogFragment fragment)
   {
      // The fragment is not kept, so clicks on list rows have no effect.
      super();
   }

   /**
    * Does nothing.
    * @param parent parent view
    * @param view view
    * @param position position
    * @param id id
    */
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id)
   {
   }
}
