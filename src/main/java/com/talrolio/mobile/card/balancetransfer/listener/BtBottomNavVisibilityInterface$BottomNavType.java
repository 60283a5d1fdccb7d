package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * Same constants as the fragment listener's enum, but the two types are not interchangeable.
 */
public enum BtBottomNavVisibilityInterface$BottomNavType { OFFERS, ABOUT, TRANSFERS };
