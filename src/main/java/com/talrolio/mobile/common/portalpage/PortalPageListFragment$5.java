package com.talrolio.mobile.common.portalpage;

import android.view.View;

/**
 * Tablet portrait footer privacy link; the host must be a PortalPageActivity or the cast fails.
 */
class PortalPageListFragment$5 implements View.OnClickListener {
    final PortalPageListFragment fragment;

    PortalPageListFragment$5(final PortalPageListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        ((PortalPageActivity)this.fragment.getActivity()).showPrivacyTerms();
    }
}
