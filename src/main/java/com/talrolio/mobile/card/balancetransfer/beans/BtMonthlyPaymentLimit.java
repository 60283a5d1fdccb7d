/*
 * Maps a payment-limit entry from JSON through Gson: a duration string and a list of
 * BtMonthlyPaymentBar entries under "bars". getBarValuesInArray turns the bars into a two-column
 * string table in list order.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BtMonthlyPaymentLimit implements Serializable {
	

	private static final long serialVersionUID = -1285210629063135756L;
	@SerializedName("duration")
	private String duration;
	
	@SerializedName("bars")
	private ArrayList<BtMonthlyPaymentBar> bars;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public ArrayList<BtMonthlyPaymentBar> getBars() {
		return bars;
	}

	public void setBars(ArrayList<BtMonthlyPaymentBar> bars) {
		this.bars = bars;
	}
	
	/**
	 * Each bar becomes a row of {month, amount}, so three bars give a 3x2 array. An empty list
	 * gives a zero-length array, and a null list throws.
	 */
	public String[][] getBarValuesInArray(){
		String[][] monthlyPymtLimits = new String[bars.size()][2];
		for (int i = 0; i < bars.size(); i++) {
			BtMonthlyPaymentBar btMonthlyPaymentBar = bars.get(i);
			monthlyPymtLimits[i][0] = btMonthlyPaymentBar.getMonth();
			monthlyPymtLimits[i][1] = btMonthlyPaymentBar.getAmount();
		}
		
		return monthlyPymtLimits;
	}

}
