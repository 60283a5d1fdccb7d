/*
 * Selection listener for the housing type spinner that sets its background to the common dropdown
 * drawable whenever an item is chosen.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.card.R;

class AccountProfileEditFrag$34 implements android.widget.AdapterView.OnItemSelectedListener {
    AccountProfileEditFrag$34 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }

    @Override
    public void onItemSelected( AdapterView<?> parent, View view,
            int position, long id ) {

        // Position and id are ignored, so every selection applies the same drawable;
        // onNothingSelected below leaves the background unchanged.
        fragment.housingTypeSpinner.setBackgroundResource(R.drawable.common_dropdown);
    }

    @Override
    public void onNothingSelected( AdapterView<?> parent ) {
        
    }

    final AccountProfileEditFrag fragment;
}
