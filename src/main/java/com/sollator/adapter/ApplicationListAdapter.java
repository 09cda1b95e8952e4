package com.sollator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zain.tammini.R;

import java.util.List;

/**
 * Rows show an ApplicationItem's icon, name, lock state and optional extra info.
 */
public final class ApplicationListAdapter extends ArrayAdapter<ApplicationItem> {
	
	/**
	 * resource is ignored. objects supplies the items.
	 */
	public ApplicationListAdapter(Context context, int resource, List<ApplicationItem> objects) 
	{
		super(context, 0, objects);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ApplicationItem item = getItem(position);
		
		//Now we can fill the layout with the right values
        //Recycling views
        if (convertView == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.application_list_item, null);
            // The row, icon and name are made non-focusable so clicks go to the list item.
            convertView.setFocusable(false);
          
            ImageView appIconView = (ImageView) convertView.findViewById(R.id.application_list_item_icon);
            appIconView.setFocusable(false);
            
            TextView appNameView = (TextView) convertView.findViewById(R.id.application_list_item_name);
            appNameView.setFocusable(false);
            
            ImageView appLockView = (ImageView) convertView.findViewById(R.id.application_list_item_lock);
            LinearLayout appExtraLayout = (LinearLayout) convertView.findViewById(R.id.application_list_item_ll);
            TextView detailText = (TextView) convertView.findViewById(R.id.application_list_item_extrainfo);
             
            ApplicationViewHolder viewHolder = new ApplicationViewHolder(appIconView, appNameView, detailText, appLockView, appExtraLayout);        
            // The holder is stored under a keyed tag, so the plain tag stays free. The read below
            // must use the same id.
            convertView.setTag(R.id.application_list_holder_tag, viewHolder);
        }

        //The viewHolder allow to avoid to use findViewById (which is costly)
        ApplicationViewHolder viewHolder = null;
        Object tag = convertView.getTag(R.id.application_list_holder_tag);
		if (tag instanceof ApplicationViewHolder)
            viewHolder = (ApplicationViewHolder) tag;
		
        if(item != null && viewHolder != null)
        {        	
        	if(viewHolder.iconView != null)
        		viewHolder.iconView.setImageDrawable(item.getIcon());
        	
        	if(viewHolder.titleView != null)
        		viewHolder.titleView.setText(item.getName());
        	
        	if(viewHolder.lockView != null){
        		// Stores the position on the lock view so a click handler can map it back to an
        		// item. It is rewritten on every bind because rows are recycled.
        		viewHolder.lockView.setTag(R.id.application_list_position_tag, position);
        		// Set on every bind so a recycled row does not keep the previous item's state.
        		viewHolder.lockView.setSelected(item.isSelected());
        	}
        	if(viewHolder.extraInfoView != null){
        		
        		// Empty extra info hides the line with GONE, so it takes no space. Null extra info
        		// throws NullPointerException.
        		if(item.getExtraInfo().isEmpty())
        			viewHolder.extraInfoView.setVisibility(View.GONE);
        		else{
        			// VISIBLE must be restored, because a recycled row may have been GONE.
        			viewHolder.extraInfoView.setVisibility(View.VISIBLE);
        			viewHolder.extraInfoView.setText(item.getExtraInfo());
        		}
        	}
        }
        
        return convertView;
	}
}
