package com.talrolio.mobile.card.accountprofile.utils;

/**
 * Each constant's ordinal follows declaration order. Reordering them changes ordinal() and
 * compareTo results.
 */
public enum AccountProfileConstants$CardType { CONSUMER, CORPORATE, BUSINESS, STUDENT}
