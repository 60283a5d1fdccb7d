package com.talrolio.mobile.bank.navigation;

/**
 * Native code reaches the PhoneGap layer only through this single JavaScript call.
 */
public interface PhoneGapInterface {
	/**
	 * Function which takes a Javascript string and executes it. While it could 
	 * be understood that this is not always javascript code, javascript is how
	 * we make calls into the PhoneGap layer
	 * @param jsExpression The Javascript call to make as a string
	 */
	void javascriptCall( String jsExpression );
}
