/*
 * Per-account checks for the verify step: isAccountFlagged returns isBankAccount, and the address
 * checks test only for null, so an empty string counts as present.
 */
package com.talrolio.mobile.card.balancetransfer.utils;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

public class BTVerifyPageHelper {
	
    public static boolean isAccountFlagged(BtEnteredAccountBean bean){
    	return bean.isBankAccount();
    }
    
    public static boolean isAddressLine1Missing(BtEnteredAccountBean bean){
    	return bean.getAddressLine1() == null;
    }

    public static boolean isCityStateZipEmpty(BtEnteredAccountBean bean){
    	// True only when city, state and zip are all null; any one of them set gives false.
    	return bean.getCity() == null && bean.getState() == null && bean.getZip() == null;
    }
}
