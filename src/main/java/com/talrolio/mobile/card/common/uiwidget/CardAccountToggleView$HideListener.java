package com.talrolio.mobile.card.common.uiwidget;

import android.view.View;

class CardAccountToggleView$HideListener implements View.OnClickListener {
    final CardAccountToggleView owner;

    CardAccountToggleView$HideListener(CardAccountToggleView cardaccounttoggleview) {
        super();
        owner = cardaccounttoggleview;
    }

    /**
     * Also clears visible, so the next toggleVisibility call shows the view again.
     */
    public void onClick(View view) {
        owner.toggleView.setVisibility(4);
        owner.visible = false;
    }
}
