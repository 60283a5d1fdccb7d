package com.talrolio.mobile.card.cid.utils;

/**
 * Utility class to validate CID and Expiry date
 */
public class CIDUtils {

	/**
	 * Method to validate CID and return true/false
	 * @param cid Value of the CID
	 * @return True if CID is valid 
	 * 			False if CID is invalid
	 */
	public static boolean isValidCid(String cid) {
		// Null is rejected here so that the length check below never dereferences a null string.
		if(cid == null) {
			return false;
		}
		
		// A CID is exactly three characters. With the length fixed, the regex below means exactly
		// three ASCII digits.
		if(cid.length() != 3) {
			return false;
		}
		
		return cid.matches("[0-9]+");
	}
	
	/**
	 * Method to validate Expiry and return true/false
	 * @param expiry Expiry date in MMYY format
	 * @return True if expiry is valid
	 * 			False if expiry is invalid
	 */
	public static boolean isValidExpiry(String expiry) {
		
		if(expiry == null) {
			return false;
		}
		
		if(expiry.length() != 4) {
			return false;
		}
				
		// The first two characters are the month: 0 plus a digit from 1 to 9, or 10, 11 or 12. For example
		// "1325" fails here.
		if(!expiry.substring(0, 2).matches("0[1-9]|1[0-2]")) {		
			return false;
		}
		
		// Each year digit is checked separately. Only the MMYY shape is checked, never the
		// calendar date.
		if(!expiry.substring(2, 3).matches("[0-9]")) {
			return false;
		}
		
		if(!expiry.substring(3, 4).matches("[0-9]")) {
			return false;
		}
		
		return true;
	}
}
