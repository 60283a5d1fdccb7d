package com.talrolio.mobile.card.changepassword.utils;

/**
 * hasGoodLength matches the 8 to 32 inclusive range of isValidLength.
 */
public enum ChangePasswordUtils$ValidatePasswordState
{
	/** password is valid */
	isPassValid,
	/** password is 8 to 32 characters long */
	hasGoodLength, 
	/** password has at least one (1) letter */
	hasLetter, 
	/** password has at least one (1) number */
	hasNumber
}
