/*
 * Strong-authentication response handler for the secure message list: a successful challenge asks
 * the SMChomePageCard to repeat its last request, and a cancelled one hides the spinner before the
 * default cancel handling runs.
 */
package com.talrolio.mobile.card.smc.ui;

import android.content.Context;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * strong auth response handler for sent/inbox
 *
 */
class SMCSentInboxSAHandler extends StrongAuthDefaultResponseHandler {

    Context context;
    final SMChomePageCard card;

    public SMCSentInboxSAHandler(final SMChomePageCard card, final Context context) {
        super();
        this.card = card;
        this.context = context;
    }

    @Override
    public void onSuccess(final Object data) {
        // The card's serviceType is read when the challenge succeeds, so this repeats whichever
        // request kind the card recorded last.
        card.retryService(card.serviceType);
    }

    @Override
    public void onStrongAuthCancelled(final Object data) {
        Utils.hideSpinner();
        super.onStrongAuthCancelled(data);
    }
}
