package com.talrolio.mobile.bank.statements;

import com.talrolio.mobile.bank.statements.uni.ui.StatementsLandingFragment;

/**
 * The statements' home where the drawer shows it in its tablet form: the customer's accounts, each
 * leading to its statements.
 */
public class BankStatementsHomeFragment extends StatementsLandingFragment {
}
