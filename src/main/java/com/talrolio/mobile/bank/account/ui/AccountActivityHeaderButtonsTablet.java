package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.ui.table.TableButtonGroupTablet;
import com.talrolio.mobile.common.ui.table.TableHeaderButtonTablet;

/**
 * Tablet copy of the header button strip. Button index 0 is posted activity and index 1 is
 * scheduled activity.
 */
public class AccountActivityHeaderButtonsTablet extends AccountActivityHeader {
	
	private final int refreshInterval = 5000;

	/** The root view is an inflated layout resource. */
	private final View rootView;
	
	final TableButtonGroupTablet buttonGroup;
	
	private final StatusMessageView statusMessage;


	private Account account;



	/** indication if an activity is posted or scheduled.*/
	private boolean posted = true;

	/** used to determine if the header view is toggled down or up. */
	private boolean toggled = true;
	
	/** used to determine which way the activity is to be sorted. */
	private int sortOrder = 0;

	
	private Display display;
	
	/**Integer that identifies what the orientation this is in.  0 = portrait, 1 = 90 degrees, 2 = upside down portrait, 3 = 270 degrees*/
	private int orientation;

	public AccountActivityHeaderButtonsTablet(final Context context, final AttributeSet attributes) {
		super(context, attributes);
		// Inflated with no parent, so the layout root's params are ignored until addView attaches
		// it below.
		rootView = LayoutInflater.from(context).inflate(R.layout.bank_account_activity_header_buttons, null);
		
		// The view with id buttons in this layout must be a TableButtonGroupTablet, otherwise this
		// cast throws ClassCastException.
		buttonGroup = (TableButtonGroupTablet) rootView.findViewById(R.id.buttons);
		

		
		statusMessage = (StatusMessageView) rootView.findViewById(R.id.status);

		// Taken from the current user here. setAccount replaces it and calls refresh.
		account = BankUser.instance().getCurrentAccount();

		// set the account details.
		this.refresh();

		// Initialized to select Activity button
		setSelectedCategory(posted);
			
		addView(rootView);
		
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		orientation = display.getOrientation();
		
		

	}


	public TableButtonGroupTablet getGroup() {
		return buttonGroup;
	}
	
	
	/**
	 * Refresh the header values.
	 */
	public final void refresh() {
		if (account != null) {
			this.populate();
		}
	}
	
	
	private void populate() {
	    
	}



	
	/**
	 * Gets the onclick listener assigned to the view.
	 * @return  the view click listener.
	 */
	public final View.OnClickListener getTitleOnClickListener() {
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each click flips the toggle. The flag passed is always true, marking a user
				// action.
				if (isToggled()) {
    				
    				// Toggle is currently on so turn it off
    				disableToggle(true);
    
    			} else {
    				
    				// Toggle is currently off so turn it on
    				enableToggle(true);
    
    			}
			}
		};
	}
	
	
	/**
	 * Return the posted button
	 * @return posted button
	 */
	public TableHeaderButtonTablet getPostedButton(){
	    // This rewrites the group's content description as a side effect, so any call, including
	    // isPostedButtonSelected, changes what is spoken for the group.
	    buttonGroup.setContentDescription(getResources().getString(R.string.bank_talk_back_activity_btn));
		return buttonGroup.getButton(0);
	}

	
	/**
	 * Return the scheduled button
	 * @return scheduled button
	 */
	public TableHeaderButtonTablet getScheduledButton(){
	    buttonGroup.setContentDescription(getResources().getString(R.string.bank_talk_back_schedule_btn));
		return buttonGroup.getButton(1);
	}



	/**
	 * Set the header to show the correct category. 
	 * @param state
	 */
	public void setPosted(boolean state){
		this.posted = state;
	}

	/**
	 * @return the toggle state of the header.
	 */
	public boolean isToggled() {
		return toggled;
	}

	/**
	 * Sets the toggle to true.
	 */
	public final void enableToggle(final boolean userAction) {
		toggled = true;
	}

	/**
	 * Sets the toggle to false.
	 */
	public final void disableToggle(final boolean userAction) {
		toggled = false;
	}

	/**
	 * Get the sort order for activity. 
	 * @return the sort order
	 */
	public int getSortOrder() {
		return sortOrder;
		
	}

	/**
	 * Set the sort order for activity. 
	 * @param columnKey
	 */
	public void setSortOrder(int columnKey) {
		sortOrder = columnKey;
	}

	/**
	 * @return the posted boolean 
	 */
	public boolean getSelectedCategory() {
		return posted;
	}
	
	
	/**
	 * Selects the posted or the scheduled button.
	 */
	public final void setSelectedCategory(boolean posted) {
		setPosted(posted);
		
		// true selects button 0 (posted) and false selects button 1 (scheduled), after the flag is
		// stored.
		if(posted){
		    buttonGroup.setButtonSelected(0);
		}
		else{
		    buttonGroup.setButtonSelected(1);
		}
	}

    /**
     * Shows the status message on the given view for the refresh interval.
     * @param unreadMessages
     * @param view  
     */
    public void showStatus(final int unreadMessages, final StatusMessageView view) {
        // The message stays up for refreshInterval, a fixed 5000, and is shown on the view passed
        // in.
        statusMessage.showForDurationOn(refreshInterval, view);
    }


	/**
	 * @return the account
	 */
	public Account getAccount() {
		return account;
	}


	/**
	 * @param account the account to set
	 */
	public void setAccount(final Account account) {
		this.account = account;
		this.refresh();
	}


	public void setGroupObserver(OnClickListener observer) {
	   buttonGroup.setAllClickListeners(observer);	    
	}

    
    @Override
    public boolean isPosted() {
        return posted;
    }
    
    /**
     * Reads the button's own selection state. This can differ from isPosted after setPosted, which
     * changes only the flag and not the buttons.
     */
    public boolean isPostedButtonSelected(){
        return getPostedButton().isSelected();
    }
    
    public void clearSelection(){
        // Detaches the group's click listeners. setGroupObserver attaches one again.
        buttonGroup.clearClickListeners();
    }

}
