package com.talrolio.mobile.card.managecards.utils;

/**
 * File extension for all card images names.
 * 
 */
public class ManageCardsConstants$ImageExtensions {
	
}
