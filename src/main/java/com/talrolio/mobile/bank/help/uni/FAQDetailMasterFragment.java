/*
 * Hosts the FAQ detail screen as a master fragment. When its view is created, it builds a
 * FAQDetailFragment, forwards its own arguments to it, and shows it in the left frame. It also
 * supplies the FAQ title and the menu positions used for navigation.
 */
package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.services.faq.FaqValueParser;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Master fragment for the FAQ page; it shows the detail of the selected FAQ.
 *
 */
public class FAQDetailMasterFragment extends BankBaseMasterFragment {

    private FAQDetailFragment faqDetailFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return rootView;
    }

    @Override
    public void init() {
        faqDetailFragment = new FAQDetailFragment();
        final Bundle bundle = getArguments();
        // Arguments are forwarded only when present; without them, the detail fragment reads the
        // shared static bundle instead.
        if (bundle != null) {
            faqDetailFragment.setArguments(bundle);
        }
        showInLeftFrame(faqDetailFragment);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.faq_title;
    }

    @Override
    public void setActionBarTitle(final int title) {
        // Only hides the action bar logo; the title id passed in is not applied in this body.
        final DiscoverBaseActivity activity = (DiscoverBaseActivity)getActivity();
        hideActionBarLogo();
        final FaqValueParser parser = new FaqValueParser();
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyTwo;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyFour;
    }

}
