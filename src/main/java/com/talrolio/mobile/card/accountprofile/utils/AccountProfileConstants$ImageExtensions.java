package com.talrolio.mobile.card.accountprofile.utils;

/**
 * Declares no image extension constants.
 */
public class AccountProfileConstants$ImageExtensions {
}
