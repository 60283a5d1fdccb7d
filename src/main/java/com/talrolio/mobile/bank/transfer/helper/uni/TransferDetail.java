package com.talrolio.mobile.bank.transfer.helper.uni;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class TransferDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public void getFormattedFrequency(final Context arg0) {
	}
	public static String PENDING_DEPOSIT;
	public Money amount;
	public Object availableBy;
	public List<Object> deliverBy;
	public Object disclosure;
	public boolean durationType;
	public Object durationValue;
	public String frequency;
	public int fromAccount;
	public String id;
	public String sendDate;
	public int toAccount;
}
