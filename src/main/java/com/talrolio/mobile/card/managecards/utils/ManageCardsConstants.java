package com.talrolio.mobile.card.managecards.utils;

/**
 * Constants class for Manage Cards screen.
 *
 */
public class ManageCardsConstants {

	/**
	 * HashMap keys for Bundle objects.
	 * 
	 */
	public static class BundleConstants {

	}

	/**
	 * Card image constants which are dynamic
	 *
	 */
	public static class CardImaage {

	}

	/**
	 * HashMap keys for Card Status exceptions.
	 * 
	 */
	public static class CardStatus {

	}

	/**
	 * Error codes for Manage Cards APIs.
	 * 
	 */
	public static class ErrorCode {

	}

	/**
	 * File extension for all card images names.
	 * 
	 */
	public static class ImageExtensions {

	}

	/**
	 * URL Constants for Manage Cards section.
	 * 
	 */
	public static class URLConstants {


	}
}
