/*
 * Declares a class with no fields or methods beyond the default constructor.
 */
package com.talrolio.mobile.card.navigation;

public class CardOverFlowMenu {
}
