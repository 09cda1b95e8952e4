package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives call log sync event and reload on child control.
 */
final class CallLogSyncReceiver extends BroadcastReceiver
{

   // instance of parent fragment
   private ChildCallLogFragment fragment;

   /**
    * Creates the receiver for the given fragment.
    * @param fragment fragment
    */
   CallLogSyncReceiver(ChildCallLogFragment fragment)
   {
      super();
      this.fragment = fragment;
   }

   /**
    * Reloads the history when call logs have been synchronized.
    */
   @Override
   public void onReceive(Context context, Intent intent)
   {
      // The action string must match the filter registered in ChildCallLogFragment.onResume.
      if (intent.getAction()
               .equals("call_logs_synchronized"))
      {
         // sync is completed, reload the data
         fragment.historyNavigation.reload();
         // Updated after the reload so the buttons match the new entries.
         fragment.historyNavigation.updateButtons(context);
      }
   }

}
