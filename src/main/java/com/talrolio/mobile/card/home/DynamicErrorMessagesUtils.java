/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.talrolio.mobile.card.home;

public class DynamicErrorMessagesUtils {
}
