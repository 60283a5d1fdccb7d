/*
 * Declares an interface with no methods or constants.
 */
package com.talrolio.mobile.card.navigation;

public interface CardMenuInterface {
}
