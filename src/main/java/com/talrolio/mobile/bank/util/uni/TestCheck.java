/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrolio.mobile.bank.util.uni;

public class TestCheck {
}
