/*
 * Empty public class in the fastcheck package, with no fields or methods.
 */
package com.talrolio.mobile.card.fastcheck;

public class AysmTesterUtil {
}
