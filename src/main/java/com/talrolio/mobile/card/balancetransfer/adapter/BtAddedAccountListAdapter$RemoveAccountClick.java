package com.talrolio.mobile.card.balancetransfer.adapter;

import android.view.View;

import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;

import org.json.JSONException;

/**
 * Removes one added account and requests savings again for the accounts that remain.
 */
class BtAddedAccountListAdapter$RemoveAccountClick implements View.OnClickListener {
    /**
     * This is the index captured at bind time. Because it is an int, remove drops by index, and it
     * is only valid while the list is unchanged.
     */
    int            position;
    final BtAddedAccountListAdapter adapter;

    public BtAddedAccountListAdapter$RemoveAccountClick(final BtAddedAccountListAdapter adapter, final int position) {
        super();
        this.position = position;
        this.adapter = adapter;
    }
    @Override
    public void onClick(final View view) {
        // Drop the account at this position and request the savings again
        adapter.addedAccounts.remove(position);
        adapter.notifyDataSetChanged();
        // The static service type is set before the request is sent.
        BtOfferListFragment.serviceType = BtConstants.ServiceType.GetCalculateSavings;
        try {
            BtHelper.requestOffersForAccounts(adapter.context, adapter.addedAccounts, adapter.serviceCallback);
        } catch (final JSONException e) {
            // A JSON failure is only printed, and the account stays removed.
            e.printStackTrace();
        }

    }
}
