package com.talrolio.mobile.card.statementpreference.utils;

/**
 * Declares no constants of its own.
 */
public class StatementPreferenceConstants$ErrorCode {
}
