package com.talrolio.mobile.card.statementpreference.utils;

/**
 * Holder class for statement preferences constants
 */
public class StatementPreferenceConstants {

}
