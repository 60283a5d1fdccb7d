/*
 * Declares an empty public interface with no methods or constants, so any class can implement it
 * without adding code.
 */
package com.talrolio.mobile.card.navigation;

public interface OOBStepNavigationInterface {
}
