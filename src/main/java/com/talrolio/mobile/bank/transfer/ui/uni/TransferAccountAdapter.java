/*
 * Adapts a list of Account objects to a transfer spinner. getView hands off to buildSpinnerView to
 * draw the closed spinner header, while getDropDownView draws each open-list row through a cached
 * ItemHolder. Rows whose nickname is Internal, External or the change-from-account string become
 * clickable labels with no number or balance. Ordinary rows show a truncated title-cased nickname,
 * the account ending and the formatted balance. The constructor sets the static nickname limit
 * from the current orientation, and setSelectedAccounts supplies two accounts whose rows the
 * dropdown greys out when rangeSize allows it.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * Adapter on top of ArrayAdapter<Account> listing accounts for the transfer spinners.
 * Keeps references to the row views in a container (ItemHolder).
 * 
 */
public class TransferAccountAdapter extends ArrayAdapter<Account> {
    private final Activity activity;
	/**
	 * Holds the two accounts passed to setSelectedAccounts; getDropDownView compares each row's id
	 * against both slots and skips a slot that is null.
	 */
	private final Account[] selectedAccounts = new Account[2];
	private int rangeStart;
	private int rangeEnd;
	private int rangeSize;
	public boolean pendingSelection = false;
	public static boolean enabled = false;
	/**
	 * Static, so every adapter instance shares one limit, and whichever adapter was constructed
	 * last decides it for all of them.
	 */
	public static int maxNameLength = 16; // maximum nickname length before truncation
	/**
	 * Points at the header TextView found by the most recent buildSpinnerView call that had a
	 * non-null account; it stays null until then.
	 */
	public TextView accountText = null;	
	
	public TransferAccountAdapter(Activity activity, int listId, List<Account> accounts, int rangeStart, int rangeEnd, String headerDetails) {
		super(activity, listId, accounts);
		this.activity = activity;
		this.accounts = accounts;
		
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		// This is the sum of the two bounds, not their difference; getDropDownView greys selected
		// rows only when it is 1 or above 2, so start 0 and end 3 gives 3 and greys, while start 0
		// and end 2 gives 2 and does not.
		rangeSize = rangeStart + rangeEnd;

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
			
		// Orientation is read only once here, so a rotation changes the limit only when a new
		// adapter is constructed.
		orientation = activity.getResources().getConfiguration().orientation;
	
		if (orientation ==  Configuration.ORIENTATION_PORTRAIT) {
			maxNameLength = 28;
		} else {
			maxNameLength = 14;
		}
		
	}
	
	// container view to keep references
	public class ItemHolder {
		public RelativeLayout rowLayout;
		public TextView titleView;
		public TextView subtitleView;
		public TextView balanceView;
	}
	
	int orientation;
	
	/**
	 * mapping from inflated row view in XML to an actual instantiated View
	 * the view references are cached in an ItemHolder set as the row's tag
	 */
    @Override
    public View getDropDownView(int rowNum, View convertView, ViewGroup parent) {

        // grab the enclosing object (aka 'Account')
        Account account = accounts.get(rowNum);
        // check if we're building rather than filling
        ItemHolder holder;        		
		// For a new row, inflate the layout and look up each child view once, then store them in
		// the tag so recycled rows skip findViewById.
		if (convertView == null) {
		    convertView = activity.getLayoutInflater().inflate(
		    		R.layout.common_dropdown_transferlist, parent, false);
	        holder = new ItemHolder();
	        holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
	        holder.titleView = (TextView) convertView.findViewById(R.id.common_dropdown_item_title);
	        holder.subtitleView = (TextView) convertView.findViewById(R.id.common_dropdown_item_subtitle);
	        holder.balanceView = (TextView) convertView.findViewById(R.id.common_dropdown_balance_label);
	        convertView.setTag(holder);
        } else {
		    // reusing a recycled row, fill rather than build
        	holder = (ItemHolder) convertView.getTag();
        }
        if (account != null) {
			holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			// Marker rows get a clickable row layout, which takes the touch itself, so the spinner
			// does not select these labels.
			if (account.nickname != null && (account.nickname.toString().equals("Internal") || account.nickname.toString().equals("External")) ) { 
				holder.titleView.setSingleLine(false);
				holder.titleView.setText(account.nickname);
				holder.subtitleView.setText("");
				holder.balanceView.setText("");
				holder.titleView.setTypeface(holder.titleView.getTypeface(), Typeface.BOLD);
				holder.rowLayout.setClickable(true);
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.title));
				holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.title));
				holder.balanceView.setTextColor(activity.getResources().getColor(R.color.title));
							
			} else if (account.nickname != null && account.nickname.toString().equals(activity.getString(R.string.change_transfer_from_account) )) {
				holder.titleView.setSingleLine(false);
				holder.titleView.setText(account.nickname);
				holder.subtitleView.setText("");
				holder.balanceView.setText("");
				holder.titleView.setTypeface(Typeface.DEFAULT);
				holder.rowLayout.setClickable(true);
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.title));
				holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.title));
				holder.balanceView.setTextColor(activity.getResources().getColor(R.color.title));
			} else {
	        // Each branch sets typeface, single-line mode, texts, colors and clickability, because
	        // a recycled holder may still carry the look of a marker row.
	        holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.titleView.setTypeface(Typeface.DEFAULT);
			holder.titleView.setSingleLine(true);

        if ( account.nickname != null ) {
            holder.titleView.setText(truncateNickname(account));
            // The subtitle shows the ending in parentheses, so ending 1234 gives (1234); a missing
            // number or an empty ending clears it.
            if(account.accountNumber != null && !account.accountNumber.ending.isEmpty())
            	holder.subtitleView.setText("("+account.accountNumber.ending+")");
            else
            	holder.subtitleView.setText("");
        } else {
        	holder.titleView.setText("");
        	if(account.accountNumber != null && !account.accountNumber.ending.isEmpty())
        		holder.subtitleView.setText("("+account.accountNumber.ending+")");
        	else
            	holder.subtitleView.setText("");
        }
        if ( account.balance != null )
        	holder.balanceView.setText(account.balance.formatted);        								
        else
        	holder.balanceView.setText("");        								
        			        
		// Ordinary rows start out selectable, and the checks below may reverse this.
		holder.rowLayout.setClickable(false);
        holder.titleView.setTextColor(activity.getResources().getColor(R.color.title));
        holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.title));
        holder.balanceView.setTextColor(activity.getResources().getColor(R.color.title));
					
		// handle rows that are disabled
		if (selectedAccounts[0] != null && account.id == selectedAccounts[0].id && (rangeSize > 2 || rangeSize == 1)) {
			holder.rowLayout.setClickable(true);
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.field_copy));
	        holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.field_copy));
	        holder.balanceView.setTextColor(activity.getResources().getColor(R.color.field_copy));
		}
		if (selectedAccounts[1] != null && account.id == selectedAccounts[1].id && (rangeSize > 2 || rangeSize == 1)) {
			holder.rowLayout.setClickable(true);
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.field_copy));
	        holder.subtitleView.setTextColor(activity.getResources().getColor(R.color.field_copy));
	        holder.balanceView.setTextColor(activity.getResources().getColor(R.color.field_copy));
		}
					
			}
        }
		return convertView;
    }
    
    private List<Account> accounts = null;
    
    // truncate account nicknames 
    public String truncateNickname(Account account){
    	// The length check applies to the title-cased name: with the landscape limit of 14, a
    	// 25-character name such as Everyday Checking Account becomes Everyday Check followed by
    	// the ellipsis string, while the portrait limit of 28 lets it through whole.
    	String nickName = CommonUtils.toTitleCase(account.nickname);        	
    	
    	if ( nickName.length() > maxNameLength ){
    		nickName = nickName.substring(0, maxNameLength) + getContext().getResources().getString(R.string.ellipsis);
    	}
    	
		return nickName;
    }
    /**
     * Marker rows show Select Account in the header, any other row shows its full nickname without
     * truncation, and a null nickname leaves the header text as it was.
     */
    public View buildSpinnerView(int rowNum, View convertView, ViewGroup parent) {
    	// Shows the selected account's nickname in the spinner header
		Account account = null;
        // reuse the existing header view if there is one
        if ( convertView == null ) {
		    convertView = activity.getLayoutInflater().inflate(
		    		R.layout.billpay_selectspinner, parent, false);
            }        			 
        	// An existing header view is reused as it is, and accountText is looked up again from
        	// it on each call.
        	account = accounts.get(rowNum);
        	if ( account != null ) {
        		accountText = (TextView) convertView.findViewById(R.id.payment_acc_edittext);
        		if (account.nickname != null && (account.nickname.toString().equals("Internal") || account.nickname.toString().equals("External")||
        				account.nickname.toString().equals(activity.getString(R.string.change_transfer_from_account)))) 	
        		{
        			accountText.setText("Select Account");
        			
        		} else {
        			if (accountText != null && account.nickname != null) {
                		accountText.setText(account.nickname);
            		}	
        		}		        
        	}
            return convertView;
    }
    
    @Override    
    public int getCount(){
    	// A null list reports zero rows, so the spinner shows nothing.
    	return accounts != null ? accounts.size() : 0;
    }    
    @Override
	public View getView(int rowNum, View convertView, ViewGroup parent) {
		return buildSpinnerView(rowNum, convertView, parent);
	}
	// mutator
    public void setSelectedAccounts(Account[] accounts) {
    	selectedAccounts[0] = accounts[0];
    	selectedAccounts[1] = accounts[1];
    }  
    
}
