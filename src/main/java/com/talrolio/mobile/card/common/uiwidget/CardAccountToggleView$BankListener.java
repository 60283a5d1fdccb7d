package com.talrolio.mobile.card.common.uiwidget;

import android.view.View;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

class CardAccountToggleView$BankListener implements View.OnClickListener {
    final CardAccountToggleView owner;

    CardAccountToggleView$BankListener(CardAccountToggleView cardaccounttoggleview) {
        super();
        owner = cardaccounttoggleview;
    }

    /**
     * Switches only when Globals.getCurrentAccountType() is CARD_ACCOUNT. Either way the toggle is hidden (0 is
     * View.VISIBLE, 4 is View.INVISIBLE).
     */
    public void onClick(View view) {
        if (Globals.getCurrentAccountType().equals(AccountType.CARD_ACCOUNT)) {
            owner.bankCheck.setVisibility(0);
            owner.cardCheck.setVisibility(4);
            FacadeFactory.getCardLoginFacade().toggleLoginToBank(owner.context);
            owner.toggleView.setVisibility(4);
            // Reapplies both marks from Globals.getCurrentAccountType() after the switch.
            owner.updateCheckmarks();
        } else {
            owner.toggleView.setVisibility(4);
        }
    }
}
