package com.talrolio.mobile.card.rewards.statement_credit.utils;

/**
 * Declares no members in its own body.
 */
public class Statement_Credit_Constants {
}
