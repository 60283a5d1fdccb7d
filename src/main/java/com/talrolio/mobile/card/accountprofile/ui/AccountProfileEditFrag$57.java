/*
 * ArrayAdapter of strings whose dropdown rows are built by the superclass and then, through a
 * posted runnable, get a single-line text view.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter that forces single-line text on its dropdown rows.
 */
class AccountProfileEditFrag$57 extends ArrayAdapter<String> {
    final AccountProfileEditFrag fragment;
    
    AccountProfileEditFrag$57(final AccountProfileEditFrag fragment, final Context context, final int n, final String[] array) {
        super(context, n, array);
        this.fragment = fragment;
    }
    
    @Override
    public View getDropDownView(final int n, final View view, final ViewGroup viewGroup) {
        final View dropDownView = super.getDropDownView(n, view, viewGroup);
        // Posting delays setSingleLine until the row's message queue runs, and each call, for a
        // recycled row or a new one, posts a fresh runnable before the row is returned.
        dropDownView.post(new AccountProfileEditFrag$57$1(this, dropDownView));
        return dropDownView;
    }
}
