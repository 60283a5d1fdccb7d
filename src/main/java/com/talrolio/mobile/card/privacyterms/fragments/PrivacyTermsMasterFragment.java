/*
 * Hosts the privacy and terms screens as child fragments. populateContent pops any existing child
 * back stack and then shows a fresh landing fragment. The landing fragment later pushes the
 * terms-of-use page through this class's showFragment. The instance is retained across
 * configuration changes.
 */
package com.talrolio.mobile.card.privacyterms.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Master fragment for privacy statement and terms of use.
 */
public class PrivacyTermsMasterFragment extends BaseMasterFragment {


    Activity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // super.onCreate is called from here before the base view is built.
        super.onCreate(savedInstanceState);
        final View view =  super.onCreateView(inflater, container, savedInstanceState);
        // A retained instance survives activity recreation, so its child fragment manager and
        // this.activity (reset in onAttach) carry over.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Pops every entry off the child back stack.
     */
    @Override
    public void clearChildBackStack() {

        // The count is read once and that many pops are queued; popBackStack is asynchronous, so
        // the count would not drop inside the loop anyway.
        final int backStackCount = getChildFragmentManager().getBackStackEntryCount();

        if (backStackCount >= 1) {

            for (int backIterator = 0; backIterator < backStackCount; backIterator++) {
                getChildFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.privacyTerms;
    }

    /**
     * Inflates Privacy terms landing page fragment
     */
    @Override
    public void populateContent() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so entries down to and including the one named
            // by this class's toString string are popped.
            getChildFragmentManager().popBackStack(PrivacyTermsMasterFragment.class.toString(),
                    1);
        }

        this.showLandingPage();
    }

    private void showLandingPage() {
        makeFragmentVisible(new PrivacyTermsLandingFragment(), true);
    }
}
