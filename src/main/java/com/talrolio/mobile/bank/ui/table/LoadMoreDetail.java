package com.talrolio.mobile.bank.ui.table;

import android.content.Context;

import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.util.Map;

/**
 * A single detail shown as a row of a LoadMoreList.
 */
public interface LoadMoreDetail {
	
	/**
	 * Gets the amount for the given LoadMoreDetail.
	 * @return Money containing the amount for the given transaction
	 */
	public Money getAmount();
	
	/**
	 * Gets the amount as a formatted string.
	 * @return String containing the amount for the given transaction
	 */
	public String getformattedAmount();

	/**
	 * Gets the date of the transaction.
	 * @return
	 */
	public String getDate();

	/**
	 * Get status of the transaction. 
	 * @return
	 */
	public String getStatus();	
	
	/**
	 * Status of a loaded more transaction
	 * @return
	 */
	public String getTransactionStatus();
	
	/**
	 * Get the header date for the given row.
	 * @return
	 */
	public String getDateForHeader();
	
	/**
	 * Gets string of accounts that the transfer is coming from.
	 * @return
	 */
	public String getFromAccount();
	
	/**
	 * Gets string of accounts that the transfer is going to.
	 * @return
	 */
	public String getToAccount();
	
	/**
	 * Gets the confirmation number or person transfer id.
	 * @return
	 */
	public String getConfirmationNumber();
	
	/**
	 * 
	 * @return true is the transfer is outbound from this account
	 */
	public boolean isOutboundTransfer();
	
	/**
	 * Gets the meta data associated with the transaction. This may include a URL
	 * to use to request more information on the transaction.
	 * @return
	 */
	public Map<String, ReceivedUrl> getLinks();
	
	/**
	 * Return if this transfer is a recurring transfer
	 * @return
	 */
	public boolean isRecurringTransfer();
	
	/**
	 * Formats the duration for a recurring transfer
	 * @return formatted string of a duration
	 */
	public String getFormattedDuration(Context context);
	
	/**
	 * Formats the frequency for a recurring transfer
	 * @return formatted string of a frequency
	 */
	public String getFormattedFrequency(Context context);
	
	/**
	 * Gets the flag indicating that this item has been expanded in a listview
	 * @return
	 */
	public boolean isExpaned();
	
	/**
	 * Sets the expanded flag for the given transfer
	 * @param isExpanded
	 */
	public void setExpaned(boolean isExpanded);
	
	
	/**
	 * Toggles the expanded flag on or off depending on the previous state
	 */
	public void toggleExpanded();
	
	/**
	 * Gets the ending of the from account wrapped in parenthesis.
	 * @return
	 */
	public String getFromAccountEndingWithParenthesis();
}
