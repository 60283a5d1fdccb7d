/*
 * Orders debit cards by status rank: the localized not-activated-new status first, active-new
 * second, anything else last.
 */
package com.talrolio.mobile.bank.services.debitcard;

import android.app.Activity;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Comparator;

public class DebitCardStatusComparable implements Comparator{

	@Override
	public int compare(final Object first, final Object second) {
		return compareStatus((Debitcard)first, (Debitcard)second);
	}
	
	public int compareStatus(Debitcard debit1, Debitcard debit2){
		// Ranks stay within 1 to 3, so the subtraction cannot overflow and gives an ascending
		// order.
		return statusRank(debit1) - statusRank(debit2);
	}
	
	public int statusRank(Debitcard debit){

		// The status strings are looked up from the currently active Activity on every comparison.
		final Activity context = DiscoverActivityManager.getActiveActivity();
		
		if(debit.status.equalsIgnoreCase(context.getResources().getString(R.string.debit_not_activated_new))){
			return 1;
		}else if(debit.status.equalsIgnoreCase(context.getResources().getString(R.string.debit_active_new))){
			return 2;
		}else{
			return 3;
		}
	}
}
