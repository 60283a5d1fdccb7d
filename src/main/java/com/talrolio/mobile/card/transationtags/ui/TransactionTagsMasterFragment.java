/*
 * Master container for the transaction tags section. It supplies the section title and, when
 * populating its content, shows a landing fragment whose arguments carry this class's simple name.
 */
package com.talrolio.mobile.card.transationtags.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

public class TransactionTagsMasterFragment extends BaseMasterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_transaction_tags;
    }

    @Override
    public void populateContent() {
        // The landing fragment looks up its master by this tag, so this fragment must be
        // registered under its simple class name.
        final Bundle previousArgs = new Bundle();
        previousArgs.putString(Constants.currentMasterFragmentKey,
                TransactionTagsMasterFragment.class.getSimpleName());
        final TransactionTagsLandingFragment landingFragment = new TransactionTagsLandingFragment();
        landingFragment.setArguments(previousArgs);
        TransactionTagsMasterFragment.this.showFragment(landingFragment);
    }

}
