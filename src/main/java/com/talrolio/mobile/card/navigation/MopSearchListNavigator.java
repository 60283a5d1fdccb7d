/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.talrolio.mobile.card.navigation;

public class MopSearchListNavigator {
}
