/*
 * Declares two nested static classes, ErrorCode and RequestBody, with no members.
 */
package com.talrolio.mobile.card.changepassword.utils;

public class ChangePasswordConstants {

	public static class ErrorCode 
	{
	}

	public static class RequestBody 
	{
	}
}
