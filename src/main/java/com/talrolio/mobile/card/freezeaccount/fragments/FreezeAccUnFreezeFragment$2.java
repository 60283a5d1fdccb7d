package com.talrolio.mobile.card.freezeaccount.fragments;

import android.view.View;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * The tap only logs and sends the service call. Wallet checks follow only after the service
 * reports success.
 */
class FreezeAccUnFreezeFragment$2 implements View.OnClickListener {
    final FreezeAccUnFreezeFragment fragment;

    @Override
    public void onClick(View view) {
        final HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("my.prop1", "ACCOUNT_UNFREEZE_BTN");
        hashmap.put("pe", "lnk_o");
        hashmap.put("pev1", "ACCOUNT_UNFREEZE_BTN");
        TrackingHelper.trackPageView(null, hashmap);
        fragment.loadAccountData();
    }

    FreezeAccUnFreezeFragment$2(FreezeAccUnFreezeFragment fragment) {
        this.fragment = fragment;
    }
}
