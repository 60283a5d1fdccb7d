package com.talrolio.mobile.bank.account.helper;

import com.talrolio.mobile.bank.account.services.ActivityDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Compares two Account Activity Details for the purposes of sorting them by status
 */
public class AccountActivityDetailsComparable implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		return this.compareDetails((ActivityDetail) first, (ActivityDetail) second);
	}
	
    public int compareDetails(ActivityDetail first, ActivityDetail second) {
        // Pending ranks 1 and every other status ranks 2, so pending details sort first; a tie
        // returns 0, keeping input order under a stable sort.
        int compId = statusRank(first) - statusRank(second);

        Collections.sort(new ArrayList(),Collections.reverseOrder());

        return compId;
    }
    
    /**
     * Gets the rank of the status
     */
    public int statusRank(ActivityDetail detail) {
    	// The match ignores case; a null status throws.
    	if(detail.status.equalsIgnoreCase("pending")) 
    		return 1;
    	else return 2;
    }
}
