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
 * Rows show app usage, with an expandable list of per-use details.
 */
public final class ApplicationUseListAdapter extends ArrayAdapter<ApplicationUseItem> {
	
	/**
	 * resource is ignored. objects supplies the items.
	 */
	public ApplicationUseListAdapter(Context context, int resource, List<ApplicationUseItem> objects) 
	{
		super(context, 0, objects);
	}
	
	/**
	 * There is one view type, so any recycled row fits any position.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ApplicationUseItem appItem = getItem(position);
		
		//Now we can fill the layout with the right values
        //Recycling views
        if (convertView == null)
        {
            //Create the viewHolder and inflate the view.        	
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.application_use_list_item, null);
            
            TextView titleView = (TextView) convertView.findViewById(R.id.app_use_list_item_app_name);
            TextView totalTimeView = (TextView) convertView.findViewById(R.id.app_use_list_item_total_time);
            
            LinearLayout durationLineView = (LinearLayout) convertView.findViewById(R.id.app_use_list_item_use_detail_ll);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.app_use_list_item_icon);
            
            ImageView detailFlechImageView = (ImageView) convertView.findViewById(R.id.application_use_list_item_detail_iv);
            
            LinearLayout appItemLL = (LinearLayout) convertView.findViewById(R.id.application_use_list_item_ll);
            
            AppUseViewHolder viewHolder = new AppUseViewHolder(titleView, totalTimeView, durationLineView, detailFlechImageView, appItemLL, iconView);        
            // Keyed tag. The read below must use the same id.
            convertView.setTag(R.id.application_use_list_holder_tag, viewHolder);
        }

        //The viewHolder allow to avoid to use findViewById (which is costly)
        AppUseViewHolder viewHolder = null;
        
        Object tag = convertView.getTag(R.id.application_use_list_holder_tag);
		if(tag instanceof AppUseViewHolder)
			viewHolder = (AppUseViewHolder) tag;
        
        if(appItem != null && viewHolder != null)
        {  
        	if(viewHolder.appNameView != null)
        		viewHolder.appNameView.setText(appItem.getAppName());
        	
        	if(viewHolder.totalTimeView != null)
        		viewHolder.totalTimeView.setText(appItem.getTotalTime());
        	
        	if(viewHolder.useDetailLayout != null){
        		// Null details leave any existing detail rows untouched.
        		if(appItem.getDetails() != null){
	        		// Rows are rebuilt only when the layout shows another list than the item's, so
	        		// a row recycled from another app drops that app's details.
	        		if(viewHolder.useDetailLayout.getTag() != appItem.getDetails()){
		        		viewHolder.useDetailLayout.removeAllViews();
		        		viewHolder.useDetailLayout.setTag(appItem.getDetails());
		        		for(UsageDetail detail : appItem.getDetails()){ 
		        			// Inflated without a parent, so the root's layout_ attributes are not
		        			// applied.
		        			LinearLayout ly = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.application_list_item_detail, null);
		        			TextView detailFromTime = (TextView) ly.findViewById(R.id.app_list_item_detail_from_time_tv);
		        			detailFromTime.setText(detail.getFromTime());
		        			TextView durationDetail = (TextView) ly.findViewById(R.id.app_list_item_detail_duration_tv);
		        			durationDetail.setText(detail.getDuration());
		        			viewHolder.useDetailLayout.addView(ly);
		        		}
	        		}
    	  
        		}
        		
        		// Runs on every bind, even with null details, so the visibility always follows the
        		// item's expanded flag.
        		if(appItem.isExpanded())
        			viewHolder.useDetailLayout.setVisibility(View.VISIBLE);
        		else
        			viewHolder.useDetailLayout.setVisibility(View.GONE);
        	}   	  
        	if(viewHolder.detailArrowView != null){
        		// The arrow's selected state tracks expansion, so a recycled row does not keep the
        		// old item's arrow.
        		viewHolder.detailArrowView.setSelected(appItem.isExpanded());
        	}
        	
        	if(viewHolder.iconView != null){
        		viewHolder.iconView.setImageDrawable(appItem.getIcon());
        	}   	  
        }
        
        return convertView;
	}
}
