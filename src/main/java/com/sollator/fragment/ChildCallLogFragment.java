package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.adapter.CallLogAdapter;
import com.sollator.adapter.CallLogEntry;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.model.CallType;
import com.sollator.model.Visit;
import com.sollator.ui.HistoryEntry;
import com.sollator.ui.HistoryNavigation;
import com.sollator.ui.HistoryProvider;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the call log subfragment.
 */
public final class ChildCallLogFragment extends BaseFragment
   implements HistoryProvider
{

   public static String tag = "ChildCallLogFragmentTag";

   private Context context;

   // list of call log entries
   private ListView listView;

   private List items = new ArrayList<>(); // call log items to be displayed in
                                           // the list view

   private TextView noCallLogText; // shown when there is no call log
   private long deviceId = 0; // the child device id, sent as a fragment argument

   private CallLogAdapter adapter; // call log adapter

   HistoryNavigation historyNavigation; // history navigation control

   // call log sync receiver to reload after sync
   private BroadcastReceiver syncReceiver = new CallLogSyncReceiver(this);

   /**
    * Gets tag name.
    */
   @Override
   protected String getTagName()
   {
      return "ChildCallLogFragment";
   }

   /**
    * Attaches to Activity.
    */
   @Override
   public void onAttach(final Context context)
   {
      super.onAttach(context);

      this.context = context;
   }

   /**
    * Destroys the Fragment.
    */
   @Override
   public void onDestroy()
   {
      super.onDestroy();
   }

   /**
    * Creates the main view of the tab.
    * @param savedInstanceState if resuming from a saved state, it contains the
    *           state
    */
   @Override
   public View onCreateView(final LayoutInflater inflater,
                            final ViewGroup container,
                            final Bundle savedInstanceState)
   {
      if (container == null)
      {
         // no on screen view
         return null;
      }

      View view = inflater.inflate(R.layout.fragment_child_call_log,
                                   container,
                                   false);

      // connect the list view
      listView = (ListView) view.findViewById(R.id.child_call_log_list);
      listView.setOnItemClickListener(new ItemClickHandler(this));

      noCallLogText = (TextView) view.findViewById(R.id.child_call_log_no_call_log);

      // adapter
      listView.setAdapter(adapter);

      historyNavigation = (HistoryNavigation) view.findViewById(R.id.child_call_log_hn);
      historyNavigation.setSource(this);
      historyNavigation.setHistoryTag("Navigate Calllog History");

      return view;
   }

   /**
    * Assigns required fields from create state.
    * @param savedInstanceState if resuming from a saved state, it contains the
    *           state
    */
   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      disableScreenTracking(false);

      // get arguments
      final Bundle args = getArguments();
      if (args != null)
      {
         // Bundle.getLong gives 0 when the argument is absent.
         deviceId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
      }

      // Runs after onAttach, so context is already set. The adapter wraps the same items list that
      // refresh() clears and refills.
      adapter = new CallLogAdapter(context, 0, items);
   }

   /**
    * Resumes the fragment.
    */
   @Override
   public void onResume()
   {
      super.onResume();

      // set to receive call log synchronized
      LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

      IntentFilter filter = new IntentFilter();
      filter.addAction("call_logs_synchronized");
      // Registered only between onResume and onPause, so sync broadcasts are handled only while
      // the fragment is resumed. The action must match the one checked in CallLogSyncReceiver.
      localBroadcastManager.registerReceiver(syncReceiver, filter);

      // reload call log
      historyNavigation.reload();
      if (historyNavigation.getEntries() != null)
      {
         // set index
         if (HistoryState.savedOffset < historyNavigation.getEntries().size())
         {
            historyNavigation.setIndex(historyNavigation.getEntries().size() -
                                       HistoryState.savedOffset - 1);
         }
         else
         {
            historyNavigation.setIndex(historyNavigation.getEntries().size() - 1);
            HistoryState.savedOffset = 0;
         }
      }
      historyNavigation.updateButtons(getContext());
   }

   /**
    * Pauses the fragment.
    */
   @Override
   public void onPause()
   {
      // un-register
      LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
      // Must pair with the registration in onResume.
      localBroadcastManager.unregisterReceiver(syncReceiver);
      super.onPause();

   }

   /**
    * Refreshes displayed data.
    */
   @Override
   public void refresh()
   {
      // refresh history offset
      HistoryState.savedOffset = historyNavigation.getEntries().size() -
         historyNavigation.getIndex() - 1;

      // The offset stored above is the inverse of the index set in onResume. It keeps the same
      // distance from today, not the same date.
      HistoryEntry historyEntry = historyNavigation.getEntries().get(historyNavigation.getIndex());
      // The subtitle is the date formatted with AppUtils.datePattern in getEntries(), and it
      // selects which day's calls are loaded.
      String historyDate = historyEntry.subtitle;

      // call log entries
      List callLogEntry = new ArrayList<CallLogEntry>();
      {
         List visits = SollatorDao.getCallLogs(context,
                                               deviceId,
                                               historyDate);

         Visit visit;
         String label;
         CallType callType;
         String dateLocal;
         String date;
         String time;
         String duration;
         for (int iVisit = 0; iVisit < visits.size(); iVisit++)
         {
            visit = (Visit) visits.get(iVisit);

            label = visit.getNumber();
            callType = visit.getKind();
            long tStart = AppUtils.parseLocalTime(visit.getStartDate());
            dateLocal = AppUtils.formatDateDefaultLocale(tStart,
                                                         AppUtils.getDateFormatPattern(context));
            date = dateLocal;
            time = AppUtils.formatDateDefaultLocale(tStart,
                                                    AppUtils.getTimeFormatPattern(context));
            duration = "";
            // Zero or negative durations are shown as an empty string.
            if (visit.getDurationSeconds() > 0)
            {
               duration = AppUtils.formatDurationSeconds(context,
                                                         visit.getDurationSeconds());
            }

            callLogEntry.add(new CallLogEntry(label,
                                              callType,
                                              date,
                                              time,
                                              duration));
         }
      }

      // The early return leaves items and the adapter as they were, but the list is hidden.
      if (callLogEntry.size() == 0)
      {
         // no available call log, display empty
         noCallLogText.setVisibility(View.VISIBLE);
         listView.setBackgroundResource(R.color.emptyView);
         listView.setVisibility(View.GONE);
         return;
      }

      listView.setBackgroundResource(android.R.color.white);
      noCallLogText.setVisibility(View.GONE);

      listView.setVisibility(View.VISIBLE);

      // add new ones
      items.clear();
      // Inserting at 0 into the cleared list keeps the order returned by the DAO.
      items.addAll(0, callLogEntry);
      // refresh the list
      adapter.notifyDataSetChanged();
   }

   /**
    * Gets the list of history dates.
    * @return history entries
    */
   @Override
   public List<HistoryEntry> getEntries()
   {
      // dates
      long lCurrentTime = System.currentTimeMillis();
      long lDate;
      String hyphenatedDate;
      String label;

      // number of days
      int iNumberOfHistoryDays = PreferenceStore.getOrderLimits(context)
               .getHistoryDays();

      // init empty list
      List<HistoryEntry> callLogDate = new ArrayList<>();

      // loop all days and add entries
      for (int iDay = iNumberOfHistoryDays - 1; iDay >= 0; iDay--)
      {
         // current date
         lDate = lCurrentTime - AppUtils.millisPerDay * iDay;
         hyphenatedDate = AppUtils.formatDate(lDate, AppUtils.datePattern);
         label = AppUtils.formatDayLabel(context, lDate);

         // add to date
         callLogDate.add(new HistoryEntry(label, hyphenatedDate));
      }

      return callLogDate;
   }

   /**
    * Refreshes the history navigation, if the view has been created.
    */
   public void refreshHistory()
   {
      // historyNavigation is set only in onCreateView, so it stays null until a view has been
      // created with a non-null container.
      if (historyNavigation != null)
      {
         historyNavigation.goToLatest(getContext());
      }
   }

}
