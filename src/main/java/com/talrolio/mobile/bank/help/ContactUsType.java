package com.talrolio.mobile.bank.help;

/**
 * Which of the bank's contacts the contact screen lists: all of them, or the bank's alone.
 */
public enum ContactUsType {
	ALL, BANK
}
