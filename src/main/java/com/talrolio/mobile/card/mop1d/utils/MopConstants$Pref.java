package com.talrolio.mobile.card.mop1d.utils;

/**
 * Declares no members, so it carries no constants of its own.
 */
public class MopConstants$Pref {
}
