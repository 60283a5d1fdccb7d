/*
 * Click handler that dismisses a simple content modal and then opens the captured URL string with
 * an ACTION_VIEW intent started from the captured activity, so the system chooses which app shows
 * the address.
 */
package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

/**
 * Open up the browser window to the desired URL.
 */
final class BankConductor$1 implements View.OnClickListener {

    BankConductor$1(BankSimpleContentModal bankSimpleModal, String s, Activity activity) {
        modal = bankSimpleModal;
        url = s;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        modal.dismiss();
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException when no installed app can handle a view
        // intent for this Uri, and the modal is already dismissed by then.
        activity.startActivity(browserIntent);
    }

    private final BankSimpleContentModal modal;
    private final String url;
    private final Activity activity;
}
