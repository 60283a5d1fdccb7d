package com.talrolio.mobile.card.common.uiwidget;

import android.view.View;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

class CardAccountToggleView$CardListener implements View.OnClickListener {
    final CardAccountToggleView owner;

    CardAccountToggleView$CardListener(CardAccountToggleView cardaccounttoggleview) {
        super();
        owner = cardaccounttoggleview;
    }

    public void onClick(View view) {
        // Switches only when Globals.getCurrentAccountType() is BANK_ACCOUNT. Either way the toggle is hidden (0 is
        // View.VISIBLE, 4 is View.INVISIBLE).
        if (Globals.getCurrentAccountType().equals(AccountType.BANK_ACCOUNT)) {
            owner.bankCheck.setVisibility(4);
            owner.cardCheck.setVisibility(0);
            FacadeFactory.getCardLoginFacade().toggleToCard(owner.context);
            owner.toggleView.setVisibility(4);
        } else {
            owner.toggleView.setVisibility(4);
        }
    }
}
