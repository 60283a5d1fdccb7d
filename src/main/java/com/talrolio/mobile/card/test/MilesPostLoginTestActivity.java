/*
 * Registers itself as the active activity, stores the account details parsed from the
 * AccountDetailsMiles.json asset under the account_details key, and then starts
 * CardDrawerActivity. Registration must come first, because both the asset read and the store
 * lookup in loadAccountDetails go through the active activity.
 */
package com.talrolio.mobile.card.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class MilesPostLoginTestActivity extends DiscoverBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoverActivityManager.setActiveActivity((Activity) this);
        loadAccountDetails();

        // The drawer is started only after the store write has been made.
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        startActivity(intent);

    }

    public void loadAccountDetails() {
        final String data = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(),
                "AccountDetailsMiles.json");
        AccountDetails accountDetails = (AccountDetails) CommonUtils.fromJson(data,
                AccountDetails.class);
        final CardShareDataStore pref = CardShareDataStore.getInstance(DiscoverActivityManager.getActiveActivity());
        pref.putValue(DiscoverActivityManager.getActiveActivity().getString(R.string.account_details), accountDetails);

    }
}
