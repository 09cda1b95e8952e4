package com.sollator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zain.tammini.R;

/**
 * Shows each String item in a single TextView row. It starts empty, and items are added through
 * ArrayAdapter methods.
 */
public final class AddressSelectionListAdapter extends ArrayAdapter<String>
{

	/**
	 * resource is ignored. 0 is passed because getView inflates its own layout.
	 */
	public AddressSelectionListAdapter(Context context, int resource) 
	{
		super(context, 0);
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
		String address = getItem(position);
		
		//Now we can fill the layout with the right values
        //Recycling views
        if (convertView == null)
        {
            //Create the viewHolder and inflate the view.
        	
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the root's layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.address_selection_list_item, null);
            // Not focusable, so the row does not take focus and list item clicks still fire.
            convertView.setFocusable(false);

            TextView addressView = (TextView) convertView.findViewById(R.id.address_selection_list_item_address);
            AddressViewHolder viewHolder = new AddressViewHolder(addressView); 
            convertView.setTag(viewHolder);
        }

        //The viewHolder allow to avoid to use findViewById (which is costly)
        AddressViewHolder viewHolder = null;
        
        if(convertView != null 
        		&& convertView.getTag() instanceof AddressViewHolder)
            viewHolder = (AddressViewHolder) convertView.getTag();
        
        // A null item leaves the recycled row showing its previous text.
        if(address != null && viewHolder != null){
        	
        	if(viewHolder.addressView != null)
        		viewHolder.addressView.setText(address);
        }
        
        return convertView;
	}
}
