package com.talrolio.mobile.common.portalpage;

import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * No constructor sets url or fragment, so both must be assigned before the span is clicked.
 */
class PortalPageListFragment$7 extends ClickableSpan {
    String url;
    PortalPageListFragment fragment;

    @Override
    public void onClick(final View view) {
        CommonUtils.openUrl(this.url, this.fragment.context);
    }
}
