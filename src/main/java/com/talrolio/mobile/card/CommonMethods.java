package com.talrolio.mobile.card;

import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public final class CommonMethods {

    private CommonMethods() {
        super();
        // Throwing here keeps construction from succeeding even when the private constructor is
        // reached through reflection.
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
    
    /**
	 * helper method to check if the account is Cashback Bonus account
	 */
	public static final boolean isCashbackBonusAccount(AccountDetails accountDetails){
		// Matching ignores case. incentiveTypeCode must not be null.
		return accountDetails.incentiveTypeCode.equalsIgnoreCase("CBB") || 
				accountDetails.incentiveTypeCode.equalsIgnoreCase("SBC");
	}

	/**
	 * Method which takes a string and returns a formatted version with comas added for better reading
	 * @param whole - string that needs to be formatted
	 * @return the string passed in correctly formatted
	 */
	public static final String formatWithCommas(String whole) {
		// Inserts a comma before each group of three characters, counting from the right. For
		// example, "1234567" becomes "1,234,567" and "123" is unchanged. Null or empty input gives
		// "". Characters are not inspected, so a sign or decimal point counts like a digit.
		String properFormat = "";
		if (CommonUtils.isNullOrEmpty(whole)) {
			properFormat = "";
		} else if (whole.length() < 4) {
			properFormat = whole;
		} else {
			properFormat = formatWithCommas(whole.substring(0,
					whole.length() - 3))
					+ ","
					+ whole.substring(whole.length() - 3, whole.length());
		}
		return properFormat;
	}
}
