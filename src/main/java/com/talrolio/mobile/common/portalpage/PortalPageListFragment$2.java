package com.talrolio.mobile.common.portalpage;

import android.view.View;

/**
 * Phone footer feedback link; the host must be a PortalPageActivity or the cast fails.
 */
class PortalPageListFragment$2 implements View.OnClickListener {
    final PortalPageListFragment fragment;

    PortalPageListFragment$2(final PortalPageListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        ((PortalPageActivity)this.fragment.getActivity()).showProvideFeedback();
    }
}
