package com.sollator.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zain.tammini.R;

/**
 * Rows show a ShareItem's label and icon. The adapter starts empty.
 */
public final class ShareListAdapter extends ArrayAdapter<ShareItem> 
{

	/**
	 * resource is ignored. getView inflates its own layout.
	 */
	public ShareListAdapter(Context context, int resource) 
	{
		super(context, 0);
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ShareItem shareItem = getItem(position);
		
		//Now we can fill the layout with the right values
        //Recycling views
        if (convertView == null)
        {
            //Create the viewHolder and inflate the view.
        	
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With no parent, the root's layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.dialog_share_list_item, null);
            // Not focusable, so list item clicks still reach the row.
            convertView.setFocusable(false);

            TextView titleView = (TextView) convertView.findViewById(R.id.dialog_share_list_item_tv);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.dialog_share_list_item_icon);
            
            ShareViewHolder viewHolder = new ShareViewHolder(titleView, iconView);        
            convertView.setTag(viewHolder);
        }

        //The viewHolder allow to avoid to use findViewById (which is costly)
        ShareViewHolder viewHolder = null;
        
        if(convertView != null 
        		&& convertView.getTag() instanceof ShareViewHolder)
            viewHolder = (ShareViewHolder) convertView.getTag();
        
        // A null item leaves the row as it was last bound.
        if(shareItem != null && viewHolder != null && viewHolder.titleView != null){
        	
        	viewHolder.titleView.setText(shareItem.getLabel());
        	
        	// getIconRes must be a valid drawable id. Otherwise getDrawable throws
        	// Resources.NotFoundException.
        	viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), shareItem.getIconRes()));
        }
        
        return convertView;
	}
}
