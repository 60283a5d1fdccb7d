/*
 * Declares an empty interface with no methods to implement.
 */
package com.talrolio.mobile.bank.ui;

public interface InputEnablerListener
{
}
