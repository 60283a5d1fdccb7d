package com.talrolio.mobile.bank.paperless.ui.uni;

import android.view.View;
import android.widget.CompoundButton;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Iterator;

/**
 * Listener that records the paperless toggle state of an account row.
 */
class PaperlessAccountsView$1 implements CompoundButton.OnCheckedChangeListener {

    final PaperlessAccountsView accountsView;
    PaperlessAccountsView$1(final PaperlessAccountsView accountsView) {
        this.accountsView = accountsView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // the messages are only hidden while the paper less master fragment
        // is the current fragment
        if (((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment() instanceof PaperlessMasterFragment) {

            // Uses static views of PaperlessLandingFragment, which must already be set up while
            // the master fragment is shown.
            PaperlessLandingFragment.messageText.setVisibility(View.GONE);

            if (BankDrawerActivity.isTablet) {
                PaperlessLandingFragment.noChangeText.setVisibility(View.GONE);
                PaperlessLandingFragment.checkMarkImage.setVisibility(View.GONE);
            } else {
                PaperlessLandingFragment.noChangeTextAlt.setVisibility(View.GONE);
                PaperlessLandingFragment.checkMarkText.setVisibility(View.GONE);
            }
        }

        // The row is matched to an account by comparing the displayed number text with
        // getAccountEndingWithParenthesis. The row text must therefore be set in that form.
        final String currentAccountNumber = (String) accountsView.accountNumberView.getText();

        final Iterator<Account> i = BankUser.instance().getAccounts().accounts.iterator();
        // Remains null if no account with paperlessEditKey matches the displayed number, and is
        // recorded that way.
        String currentAccountId = null;

        while (i.hasNext()) {
            final Account tmp = i.next();

            if (tmp.accountNumber != null && tmp.getAccountEndingWithParenthesis().equals(currentAccountNumber)
                    && tmp.available.contains(BankExtraKeys.paperlessEditKey)) {
                currentAccountId = tmp.id;
                break;
            }
        }

        // record the toggled state for this account
        PaperlessLandingFragment.originalStates.put(currentAccountId, isChecked);

        // The disclaimer is refreshed only when the view found its landing fragment at
        // construction.
        if (accountsView.landingFragment != null) {

            accountsView.landingFragment.updateDisclaimerVisibility();
        }

    }
}
