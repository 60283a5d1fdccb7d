/*
 * Declares an empty class that holds no fields or methods.
 */
package com.talrolio.mobile.card.account.statements.utils;

public class StatementsConstants {
}
