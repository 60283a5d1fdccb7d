/*
 * Adapts accounts for a spinner. The closed spinner shows only the chosen account's rewards
 * balance, while each drop-down row shows the account's nickname text and balance in gray, with a
 * marker on the row chosen through setSelectedListPosition. data is the same list handed to the
 * ArrayAdapter, so getItem and data.get return the same account for a position.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

/**
 * Account redeem spinner adapter. Shows each account with its cash back bonus
 * rewards balance.
 */
public class CBBLandingAdapter extends ArrayAdapter<Account> {
    final List<Account> data;
    final Context context;
    /**
     * -1 leaves every drop-down row unmarked until setSelectedListPosition is called.
     */
    private int selectedListPosition= -1;
    public CBBLandingAdapter(final Context context, final int textViewResourceId,
    		final List<Account> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
		this.context = context;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {

    	// A fresh row with no parent is inflated on every call and convertView is ignored, so no
    	// marker or color carries over from another row.
    	final RelativeLayout layout1 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_dropdown_redeem_cash_layout, null);
    	
    	final Account account = getItem(position);
    	final TextView  accountNumberTextlabel = (TextView) layout1.findViewById(R.id.redeem_dropdown_item_title);
    	final int SET_GRAY = Color.GRAY;
    	accountNumberTextlabel.setTextColor(SET_GRAY);
    	final TextView accountNumberTextvalue =(TextView)layout1.findViewById(R.id.redeem_dropdown_item_end);
    	accountNumberTextvalue.setTextColor(SET_GRAY);
    	final TextView cashBackBonusLabel = (TextView) layout1.findViewById(R.id.redeem_dropdown_item_subtitle_lable);
		final TextView cashBackBonusvalue = (TextView) layout1.findViewById(R.id.redeem_dropdown_item_subtitle_value);
		
   	 // Nickname text is set only when the account has a number; otherwise the layout's default
   	 // text stays.
   	 if (account.accountNumber != null) {
  		accountNumberTextvalue.setText(account.getAccountNickNameFormattedText());
   	 }
   	
     // Only the stored position shows the marker image and recolors the balance label.
     if (position == selectedListPosition) {
			layout1.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(View.VISIBLE);
			cashBackBonusLabel.setTextColor(context.getResources().getColor(R.color.field_copy));
     } 
     
     if(account.rewardsBalance != null){
    	 cashBackBonusvalue.setText(account.rewardsBalance.formatted);
     }
     
      return layout1;
        
    }
    
    @Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

 	/**
 	 * Takes effect the next time drop-down rows are built.
 	 */
 	public void setSelectedListPosition(final int position) {
		this.selectedListPosition=position;
	}
 	
 	
	/**
	 * Inflates through the active activity; the balance is shown when the account has one and
	 * cleared otherwise.
	 */
	public View getCustomView(final int position, View convertView, final ViewGroup parent) {
    	
		// Inflates through the active activity's inflater rather than the stored context; reused
		// views skip the inflate.
		if (convertView == null) {
			LayoutInflater inflater = DiscoverActivityManager.getActiveActivity().getLayoutInflater();
			convertView = inflater.inflate(R.layout.cbb_adapter_custom_view, parent, false);
		}
		final Account item=data.get(position);
		
		 final TextView  accountValue =(TextView)convertView.findViewById(R.id.custom_end_value);
		 if (item.rewardsBalance != null) {
		  		accountValue.setText(item.rewardsBalance.formatted);
		   	 } else {
		  		// Empty text clears a balance left on a recycled view by an earlier account.
		  		accountValue.setText("");
		   	 }
	

		return convertView;
		
	}
}
