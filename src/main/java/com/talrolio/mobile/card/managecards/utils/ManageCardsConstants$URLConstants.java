package com.talrolio.mobile.card.managecards.utils;

/**
 * URL Constants for Manage Cards section.
 * 
 */
public class ManageCardsConstants$URLConstants {


}
