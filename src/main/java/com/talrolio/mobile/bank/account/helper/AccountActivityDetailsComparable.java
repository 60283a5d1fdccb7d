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
	public int compare(Object arg0, Object arg1) {
		return this.compareDetails((ActivityDetail) arg0, (ActivityDetail) arg1);
	}
	
    public int compareDetails(ActivityDetail arg0, ActivityDetail arg1) {
        // Pending ranks 1 and every other status ranks 2, so pending details sort first; a tie
        // returns 0, keeping input order under a stable sort.
        int compId = statusRank(arg0) - statusRank(arg1);

        Collections.sort(new ArrayList(),Collections.reverseOrder());

        return compId;
    }
    
    /**
     * Gets the rank of the status
     */
    public int statusRank(ActivityDetail arg0) {
    	// The match ignores case; a null status throws.
    	if(arg0.status.equalsIgnoreCase("pending")) 
    		return 1;
    	else return 2;
    }
}
