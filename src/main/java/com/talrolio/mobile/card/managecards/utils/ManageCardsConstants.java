package com.talrolio.mobile.card.managecards.utils;

/**
 * Constants class for Manage Cards screen.
 *
 */
public class ManageCardsConstants {

}
