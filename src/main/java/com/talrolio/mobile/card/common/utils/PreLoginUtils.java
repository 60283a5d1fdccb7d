/*
 * Declares an empty utility class with no fields or methods.
 */
package com.talrolio.mobile.card.common.utils;

public class PreLoginUtils {
}
