package com.talrolio.mobile.common.portalpage;

import android.view.View;

/**
 * Landscape tablet feedback link; the host must be a PortalPageActivity or the cast fails.
 */
class PortalPageListFragment$4 implements View.OnClickListener {
    final PortalPageListFragment fragment;

    PortalPageListFragment$4(final PortalPageListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        ((PortalPageActivity)this.fragment.getActivity()).showProvideFeedback();
    }
}
