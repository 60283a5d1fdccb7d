/*
 * Declares a package-private class with no members.
 */
package com.talrolio.mobile.card.managecards.fragments;

class ManageCardsDeactivateCard$1 {
}
