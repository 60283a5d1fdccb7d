package com.talrolio.mobile.bank.help;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * The bank's information screens reached while signed out (FAQ, contacts, privacy and terms:
 * LoggedOutFAQActivity). A push or watch message that comes while one of them shows leaves it be.
 */
public abstract class BankInfoNavigationActivity extends DiscoverBaseActivity {
}
