/*
 * Click listener that reloads activity for the account held by the static header buttons: it
 * clears messages, shows the spinner and submits an activity service call.
 */
package com.talrolio.mobile.bank.account.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;

class BankAccountActivityTableTablet$2 implements OnClickListener {
    BankAccountActivityTableTablet tablet;

    @Override
    public void onClick(View v) {
        tablet.clearMessages();
        tablet.showLoadingSpinner();

        // isPosted picks both the account link and the detail type, so the returned page matches
        // the selected tab.
        if (BankAccountActivityTableTablet.headerButtons.isPosted()) {
            BankServiceCallFactory.getActivityCall(BankAccountActivityTableTablet.headerButtons.getAccount().getLink("postedActivity"), ActivityDetailType.Posted).submit();
        } else {
            BankServiceCallFactory.getActivityCall(BankAccountActivityTableTablet.headerButtons.getAccount().getLink("scheduledActivity"), ActivityDetailType.Scheduled).submit();
        }
    }
}
