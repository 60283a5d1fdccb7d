/*
 * Prepares the balance-transfer offer list screen for a run outside the normal flow. navigateTo
 * fills shared stores from JSON assets bundled with the app, buildArguments supplies a fixed
 * success flag, and createFragment returns a new offer list fragment. Every asset read and store
 * write goes through the activity registered with DiscoverActivityManager, so that activity must
 * be set before any of these methods is called. Only navigateTo looks at the fragment name; the
 * other two give the same result for any name.
 */
package com.talrolio.mobile.card.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class BtTestHelper implements TestServiceHelper {

    @Override
    public void navigateTo(final String childFragmentName) {
        // The match ignores case, and any other name leaves the stores untouched. A null name
        // throws here because the call is made on it.
        if (childFragmentName.equalsIgnoreCase("BtOfferListFragment")) {
            loadBtOffers();
            saveAccountDetails();
        }
    }

    @Override
    public Bundle buildArguments(final String childFragmentName) {
        return buildBundle(childFragmentName);
    }

    @Override
    public Fragment createFragment(final String childFragmentName) {
        return createFragment2(childFragmentName);
    }

    public void loadBtOffers() {
        // Parses btoffers.json into BtOffers and hands the result to BtUtil.cacheOffers together
        // with the active activity.
        final String data = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(), "btoffers.json");
        final BtOffers offers = (BtOffers) CommonUtils.fromJson(data, BtOffers.class);
        BtUtil.cacheOffers(DiscoverActivityManager.getActiveActivity(), offers);
    }

    public Bundle buildBundle(final String childFragmentName) {
        Bundle b = null;

        b = new Bundle();
        // The same single-flag bundle is built whatever name is passed in.
        b.putBoolean("IS_SUCCESS", true);

        return b;
    }

    public void saveAccountDetails() {
        String data = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(), "AccountDetails.json");
        AccountDetails accountDetails = (AccountDetails) CommonUtils.fromJson(data, AccountDetails.class);
        final CardShareDataStore pref = CardShareDataStore.getInstance(DiscoverActivityManager.getActiveActivity());
        // The key is the account_details string resource, so code that reads that key gets the
        // account parsed from the asset.
        pref.putValue(DiscoverActivityManager.getActiveActivity().getString(R.string.account_details), accountDetails);
    }

    public Fragment createFragment2(final String childFragmentName) {
        Fragment btOfferListFragment = new BtOfferListFragment();

        return btOfferListFragment;
    }

}
