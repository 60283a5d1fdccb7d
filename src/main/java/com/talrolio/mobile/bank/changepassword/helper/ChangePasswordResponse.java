/*
 * Holds a change-password outcome; succeeded starts false.
 */
package com.talrolio.mobile.bank.changepassword.helper;

public class ChangePasswordResponse {
	public boolean succeeded = false;
}
