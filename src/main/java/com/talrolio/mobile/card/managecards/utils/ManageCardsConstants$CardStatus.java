package com.talrolio.mobile.card.managecards.utils;

/**
 * HashMap keys for Card Status exceptions.
 * 
 */
public class ManageCardsConstants$CardStatus {
	
}
