/*
 * Hosts the account profile flow as child fragments. onCreateView keeps the fragment's arguments.
 * populateContent then clears any existing landing entry from the child back stack and adds a
 * fresh AccountProfileLandingFrag carrying those arguments.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

public class AccountProfileMasterFrag extends BaseMasterFragment{

    /**
     * Captured in onCreateView. It stays null if populateContent runs first or if no arguments
     * were supplied.
     */
    Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final View layout = super.onCreateView(inflater, container, savedInstanceState);

        arguments = this.getArguments();

        return layout;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_account_profile;
    }

    @Override
    public void populateContent() {

        if(getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Flag 1 pops the landing fragment's back stack entry inclusively.
            getChildFragmentManager().popBackStack(AccountProfileLandingFrag.class.toString(), 1);
        }


        AccountProfileLandingFrag accountProfileLandingFrag = new AccountProfileLandingFrag();

        // With null arguments, the landing fragment is added without any.
        if(arguments != null) {
            accountProfileLandingFrag.setArguments(arguments);
        }

        addChildFragment(accountProfileLandingFrag);


    }
}
