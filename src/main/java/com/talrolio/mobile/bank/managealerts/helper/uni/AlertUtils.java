/*
 * Declares an empty helper class with no fields or methods.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

public class AlertUtils {

}
