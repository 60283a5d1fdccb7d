/*
 * Gson-mapped earnings entry for one interval, with its Money amount and per-type breakdown; the
 * getters expect the interval strings as three dash-separated numeric parts.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EarningsResponse implements Serializable{

	private static final long serialVersionUID = 8405655218449719018L;
	
	String startYear=null;
	String month=null;
	String endMonth=null;
	String date=null;

	/**
	 * @return the date
	 */
	public String getIntervaldate() {
		date=intervalStart;
		return date;
	}


	
	public int getIntervalYear(){	
		// The year is the text before the first dash, so "1-2-3" gives 1; with no dash,
		// substring(0, -1) throws, and non-digits throw NumberFormatException.
		startYear=intervalStart.substring(0, intervalStart.indexOf("-"));
		return Integer.parseInt(startYear);
	}
	
	public int getIntervalMonth(){
		// The month is the text between the first and last dash, so "1-2-3" gives 2; with a single
		// dash the start passes the end and substring throws.
		month=intervalStart.substring(intervalStart.indexOf("-")+1,intervalStart.lastIndexOf("-"));
		return Integer.parseInt(month);
	}
	
	
	public int  getIntervalEndMonth(){
		endMonth=intervalEnd.substring(intervalEnd.indexOf("-")+1,intervalEnd.lastIndexOf("-"));
	return Integer.parseInt(endMonth);
	}

	
    @SerializedName("intervalStart")
    public String intervalStart;
    @SerializedName("intervalEnd")
    public String intervalEnd;
    @SerializedName("amount")
    public Money amount;   
   
    @SerializedName("types")
    public List<EarningTypes> types;

}
