package com.talrolio.mobile.card.managecards.utils;

/**
 * Card image constants which are dynamic
 *
 */
public class ManageCardsConstants$CardImaage {

}
