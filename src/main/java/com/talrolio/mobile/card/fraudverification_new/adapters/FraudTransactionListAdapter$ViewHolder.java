package com.talrolio.mobile.card.fraudverification_new.adapters;

import android.widget.TextView;

/**
 * Caches a row's child views. Date rows fill only dateView; transaction rows fill the other three.
 */
public class FraudTransactionListAdapter$ViewHolder {

    TextView amountView;
    TextView descriptionView;
    TextView statusView;
    TextView dateView;
}
