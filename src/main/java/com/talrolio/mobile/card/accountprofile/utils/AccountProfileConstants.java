package com.talrolio.mobile.card.accountprofile.utils;

/**
 * Outer holder for the account profile constant groups. It declares no members itself.
 */
public class AccountProfileConstants {
}
