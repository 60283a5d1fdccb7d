package com.talrolio.mobile.bank.transfer.ui.uni;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * Adapter on top of ArrayAdapter listing the transfer frequency labels
 * 
 */
public class TransferFrequencyAccountAdapter extends ArrayAdapter {
    private final Activity activity;


	public TransferFrequencyAccountAdapter(Activity activity, int listId, String[] frequencies) {
		// No list is passed to the base class. Count and items come from frequencies through the
		// overrides below.
		super(activity, listId);
		this.activity = activity;
		this.frequencies = frequencies;
	}
	
	private String[] frequencies = null;

    /* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
    @Override
    public Object getItem(int position) {
        return getFrequency(position);
    }    
    
    /* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
    @Override
	public int getCount() {
		// frequencies must not be null.
		return frequencies.length;
	}


	/**
	 * Simple String getter for the string array associated with this parent view
	 * @param pos index of string to return
	 * @return the frequency label at that index
	 */
    public String getFrequency(int pos) {
		return frequencies[pos];
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
        // Each item's id is its position.
        return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
    @Override
	public View getView(int rowNum, View convertView, ViewGroup parent) {
		convertView = activity.getLayoutInflater().inflate(R.layout.billpay_selectspinner, parent, false);			
			
		TextView text = (TextView) convertView.findViewById(R.id.payment_acc_edittext);
        text.setText(frequencies[rowNum]);
        text.setText("");
       
		return convertView;		
	} 
    
    /* (non-Javadoc)
	 * @see android.widget.Adapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
    @Override
    public View getDropDownView(int rowNum, View convertView, ViewGroup parent) {
    	RelativeLayout rowLayout; 
		TextView textView;		
	    // A new view is inflated on every call, so no style carries over from another row.
	    convertView = activity.getLayoutInflater().inflate(R.layout.common_dropdown_transferfrequency_list, parent, false);
	    rowLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
	    textView = (TextView) convertView.findViewById(R.id.common_dropdown_item_title);
	    textView.setText(frequencies[rowNum]);
		
		// The frequency array must keep its header labels at indexes 0 and 8.
		if (rowNum != 0 && rowNum != 8) {
		    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
		    textView.setTextColor(activity.getResources().getColor(R.color.title));
		} else {
						// rows 0 and 8 are bold headers that consume clicks so they cannot be selected
						textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
						textView.setTextColor(activity.getResources().getColor(R.color.title));
						textView.setClickable(true);
						rowLayout.setClickable(true);
		}
		
		return convertView;
    }

}
