package com.talrolio.mobile.bank.statements;

import com.talrolio.mobile.bank.statements.uni.ui.StatementsYearFragment;

/**
 * A single account's statements, by year (the statements' home for a customer with one account).
 */
public class AccountStatementsLandingFragment extends StatementsYearFragment {
}
