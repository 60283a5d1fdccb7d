/*
 * Prepares the state the card drawer is opened with. It registers itself as the active activity,
 * connects tap-and-pay through AndroidPayConnectivity, sets the shared postLoginFlag to false, and
 * stores account details parsed from AccountDetails.json. It then opens CardDrawerActivity.
 * Registration comes first because the asset read and the store lookup both use
 * DiscoverActivityManager's active activity.
 */
package com.talrolio.mobile.card.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.ewallet.AndroidPayConnectivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class PostLoginTestActivity extends DiscoverBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoverActivityManager.setActiveActivity((Activity) this);

        AndroidPayConnectivity.getInstance(this).connectTapAndPay(this);

        Utils.postLoginFlag = false;
        loadAccountDetails();

        // The drawer is launched last, after every shared value above has been set.
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        startActivity(intent);

    }

    public void loadAccountDetails() {
        final String data = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(),
                "AccountDetails.json");
        AccountDetails accountDetails = (AccountDetails) CommonUtils.fromJson(data,
                AccountDetails.class);
        final CardShareDataStore pref = CardShareDataStore.getInstance(DiscoverActivityManager.getActiveActivity());
        pref.putValue(DiscoverActivityManager.getActiveActivity().getString(R.string.account_details), accountDetails);

    }
}
