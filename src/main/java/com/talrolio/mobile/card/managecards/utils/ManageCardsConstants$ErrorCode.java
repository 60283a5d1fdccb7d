package com.talrolio.mobile.card.managecards.utils;

/**
 * Error codes for Manage Cards APIs.
 * 
 */
public class ManageCardsConstants$ErrorCode {
	
}
