package com.talrolio.mobile.card.accountprofile.utils;

/**
 * Declares no URL constants.
 */
public class AccountProfileConstants$URLConstants {
}
