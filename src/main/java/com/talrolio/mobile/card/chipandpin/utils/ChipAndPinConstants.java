/*
 * Declares a class holding two empty nested static classes, ErrorCodes and RequestBody.
 */
package com.talrolio.mobile.card.chipandpin.utils;

public class ChipAndPinConstants {

	public static class ErrorCodes{
	}

	public static class RequestBody{
	}

}
