/*
 * Static checks over a list of entered balance-transfer accounts: noneFlagged is true when no bean
 * reports isBankAccount, atMostThreeFlagged allows up to three beans that report isFlagged, and
 * isNotEmpty rejects a null or empty list.
 */
package com.talrolio.mobile.card.balancetransfer.utils;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

import java.util.ArrayList;

public class BTTypeSelectionpageHelper {

	public static boolean noneFlagged(ArrayList<BtEnteredAccountBean> accountArrayList){
		
		int flaggedCount = 0;
		
		for(BtEnteredAccountBean bean : accountArrayList)
			if(bean.isBankAccount())
				flaggedCount++;
		
		// An empty list gives true here and in atMostThreeFlagged; a null list throws in both
		// loops, unlike isNotEmpty.
		return flaggedCount  <= 0;
	}
	
	public static boolean atMostThreeFlagged(ArrayList<BtEnteredAccountBean> accountArrayList){
		
		int flaggedCount = 0;
		
		for(BtEnteredAccountBean bean : accountArrayList)
			if(bean.isFlagged())
				flaggedCount++;
		
		return flaggedCount <= 3;
	}
	
    public static boolean isNotEmpty(ArrayList<BtEnteredAccountBean> accountArrayList){
    	return accountArrayList != null && accountArrayList.size() != 0;
    }

}
