package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Balance transfer serializable BT Transfer History bean for holding multiple
 * BT Transfer items
 * 
 */
public class BtTransferHistory implements Serializable {
	/**
	 * serial version of BtTransferHistory
	 */
	private static final long serialVersionUID = -4695314775569028991L;
	@SerializedName("transferdetails")
	private ArrayList<BtTransferHistoryItem> transferdetails;

	public void setTransfers(ArrayList<BtTransferHistoryItem> transferdetails) {
		this.transferdetails = transferdetails;
	}

	public ArrayList<BtTransferHistoryItem> getTransfers() {
		return transferdetails;
	}
	
	/**
	 * @return a new history sharing the same transfer list
	 */
	public BtTransferHistory getClone() {
		// Only the reference is copied. Adding, removing or reordering transfers through either
		// object is seen by the other, and a null list stays null.
		BtTransferHistory mBtTransferHistory = new BtTransferHistory();
		mBtTransferHistory.setTransfers(transferdetails);
		return mBtTransferHistory;
	}

}
