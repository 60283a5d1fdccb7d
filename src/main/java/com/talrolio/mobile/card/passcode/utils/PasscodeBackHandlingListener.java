package com.talrolio.mobile.card.passcode.utils;

/**
 * Listener used to ask the parent activity to navigate back to a previous screen
 * 
 */
public interface PasscodeBackHandlingListener {
}
