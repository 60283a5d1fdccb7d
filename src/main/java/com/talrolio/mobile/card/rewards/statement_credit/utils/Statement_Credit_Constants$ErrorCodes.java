package com.talrolio.mobile.card.rewards.statement_credit.utils;

/**
 * Declares no fields or methods in its own body.
 */
public class Statement_Credit_Constants$ErrorCodes {
}
