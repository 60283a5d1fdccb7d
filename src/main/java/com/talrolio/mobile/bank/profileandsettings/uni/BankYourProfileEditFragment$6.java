/*
 * Expands the disclaimer when its "more" link is tapped. It logs an analytics page event, lets the
 * disclaimer text wrap across several lines, and hides the link so it cannot be tapped again.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;

class BankYourProfileEditFragment$6 implements View.OnClickListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$6(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        BankTrackingHelper.trackPageById(R.string.analytics_more_link);
        this.fragment.disclaimerText.setSingleLine(false);
        this.fragment.disclaimerMoreText.setVisibility(View.GONE);
    }
}
