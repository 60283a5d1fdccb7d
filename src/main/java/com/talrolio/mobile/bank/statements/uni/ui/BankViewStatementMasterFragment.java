/*
 * Master fragment that hosts the Statements and Tax landing page. onCreateView calls init, which
 * records an analytics page view. It then shows a new StatementsAndTaxLandingPage in the left
 * frame, passing on this fragment's arguments. The getters supply the action bar title and the
 * group and section menu positions.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.statements.StatementsAndTaxLandingPage;

/**
 * This fragment shows the Statements and Tax landing page.
 *
 */
public class BankViewStatementMasterFragment extends BankBaseMasterFragment {

    StatementsAndTaxLandingPage viewStatementAndTaxLanding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_tiltle_statements_and_tax_documents;
    }

    /**
     * Group and section indexes place this screen in the navigation menu.
     */
    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationOne;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThree;
    }

    @Override
    public void init() {
       // A page view is recorded on every init call, so each view creation counts again.
       BankTrackingHelper.trackPageById(R.string.bank_analytics_statements_tax_documents_pg);
       viewStatementAndTaxLanding = new StatementsAndTaxLandingPage();
       // The same arguments Bundle is handed to the landing page.
       viewStatementAndTaxLanding.setArguments(this.getArguments());
       showInLeftFrame(viewStatementAndTaxLanding);
    }
    
    @Override
    public boolean isBackPressDisabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();
	}
}
