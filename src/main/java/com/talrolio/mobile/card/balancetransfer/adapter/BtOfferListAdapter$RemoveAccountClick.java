package com.talrolio.mobile.card.balancetransfer.adapter;

import android.view.View;

import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Removes one added account, requests savings again for the accounts that remain, then tracks the
 * action.
 */
class BtOfferListAdapter$RemoveAccountClick implements View.OnClickListener {
    /**
     * An index into items captured at bind time. It matches addedAccounts because account rows
     * come first.
     */
    int position;
    final BtOfferListAdapter adapter;

    public BtOfferListAdapter$RemoveAccountClick(final BtOfferListAdapter adapter, final int position) {
        super();
        this.position = position;
        this.adapter = adapter;
    }
    @Override
    public void onClick(final View view) {
        // Drop the account at this position and request the savings again
        adapter.addedAccounts.remove(position);
        // The static service type is set before the request is sent.
        BtOfferListFragment.serviceType = BtConstants.ServiceType.GetCalculateSavings;
        try {
            BtHelper.requestOffersForAccounts(adapter.context, adapter.addedAccounts, adapter.serviceCallback);
        } catch (final JSONException e) {
            // A JSON failure is only printed, and the account stays removed.
            e.printStackTrace();
        }

        // Tracked on every click, even when building the request failed.
        TrackingHelper.trackAction(null, new HashMap());
    }
}
