package com.sollator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zain.tammini.R;

import java.util.List;

/**
 * Rows show a WebActivityItem's title (or URL), time, domain and favicon.
 */
public final class WebActivityListAdapter extends ArrayAdapter<WebActivityItem>
{
	/**
	 * resource is ignored. objects supplies the items.
	 */
	public WebActivityListAdapter(Context context, int resource, List<WebActivityItem> objects) 
	{
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WebActivityItem item = getItem(position);
		
		//Now we can fill the layout with the right values
        //Recycling views
        if (convertView == null)
        {
            //Create the viewHolder and inflate the view.        	
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With no parent, the root's layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.web_activity_list_item, null);

            TextView titlv = (TextView) convertView.findViewById(R.id.web_activity_list_item_title);
            TextView timev = (TextView) convertView.findViewById(R.id.web_activity_list_item_time);
            TextView domainv = (TextView) convertView.findViewById(R.id.web_activity_list_item_domain);
            ImageView iconv = (ImageView) convertView.findViewById(R.id.web_activity_list_item_favicon);   
            
            WebActivityViewHolder viewHolder = new WebActivityViewHolder(titlv, timev, domainv, iconv);        
            convertView.setTag(viewHolder);
        }

        //The viewHolder allow to avoid to use findViewById (which is costly)
        WebActivityViewHolder viewHolder = null;
        
        if(convertView != null 
        		&& convertView.getTag() instanceof WebActivityViewHolder)
            viewHolder = (WebActivityViewHolder) convertView.getTag();
        
        // A null item leaves the recycled row showing its previous contents.
        if(item != null && viewHolder != null)
        {        	
        	if(viewHolder.titleView != null){
        		// An empty title falls back to the URL. A null title throws NullPointerException
        		// here.
        		if(!item.getTitle().equalsIgnoreCase("")){
        			viewHolder.titleView.setText(item.getTitle());
        		}else{
        			viewHolder.titleView.setText(item.getUrl());
        		}
        	}
        	if(viewHolder.timeView != null){
        		viewHolder.timeView.setText(item.getTime());
        	}
        	if(viewHolder.domainView != null){
        		viewHolder.domainView.setText(item.getDomain());
        	}
        	if(viewHolder.faviconView != null){
        		// A null favicon clears the image, so the recycled row drops the old icon.
        		viewHolder.faviconView.setImageDrawable(item.getFavicon());
        	}
        }
        
        return convertView;
	}
}
