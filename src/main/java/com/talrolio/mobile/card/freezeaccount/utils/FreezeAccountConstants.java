package com.talrolio.mobile.card.freezeaccount.utils;

/**
 * <b>Overview: </b> <br>
 * Groups constants related to freeze account flow.
 * 
 */
public class FreezeAccountConstants {

	/**
	 * Holds no codes yet; it only groups names under this class.
	 */
	public static class ErrorCode {
	}

}
