/*
 * Gson-mapped model of a transfer calendar for a from/to account pair. It holds a start date, an
 * end date and a list of blocked dates, all kept as strings. The nested types are non-static inner
 * classes, so each one made in Java needs an enclosing TransferCalendarDetail.
 */
package com.talrolio.mobile.bank.transfer.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferCalendarDetail implements Serializable {
	private static final long serialVersionUID = 7763638762110378233L;

	String TAG = TransferCalendarDetail.class.getName();
	
	@SerializedName("availableDates")
	public AvailableDates availableDates;
	
	@SerializedName("fromAccount")
	public String fromAccount;
	
	@SerializedName("toAccount")
	public String toAccount;
	
	public class AvailableDates implements Serializable {
		private static final long serialVersionUID = 5185344294080493136L;	

		/**
		 * 
		 * Start date
		 */
		
		@SerializedName("start")
		public String startDate;
		
		/**
		 * 
		 * End date
		 */
					
		@SerializedName("end")
		public String endDate;	
		
		/**
		 * 
		 * Dates for which request are not allowed 
		 */
		
		@SerializedName("blocked")
		public List<String> blockedDatesList;
		
		public AvailableDates(){
			// An instance built through this constructor starts with an empty blocked list instead
			// of null.
			blockedDatesList = new ArrayList<String>();
		}	
	}
	
	/**
	 * Repeats the outer class's fromAccount and toAccount fields as a separate serializable
	 * holder; nothing in this file references it.
	 */
	public class TransferCalendarAccountDetails implements Serializable {
		private static final long serialVersionUID = -7353150029804716498L;	

		/**
		 * 
		 * From Account
		 */
		
		@SerializedName("fromAccount")
		public String fromAccount;
		
		/**
		 * 
		 * To Account
		 */
					
		@SerializedName("toAccount")
		public String toAccount;	
		
		public TransferCalendarAccountDetails (){
		}
		
	}	
}
