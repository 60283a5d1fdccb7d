package com.talrolio.mobile.card.rewards.statement_credit.ui;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Run from the cancellation modal. It records the confirmed cancel, then replaces this page with
 * the cancellation confirmation through the master fragment found at view creation.
 */
class StatementCreditVerifyFragment$1 implements Runnable {
    final StatementCreditVerifyFragment fragment;

    StatementCreditVerifyFragment$1(StatementCreditVerifyFragment parameter) {
        super();
        fragment = parameter;
    }

    @Override
    public void run() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(this.fragment.getActivity().getString(R.string.prop1), "REDEEM_STATEMENT_CREDIT_CONFIRM_CANCEL_BTN");
        map.put(this.fragment.getActivity().getString(R.string.pe), "lnk_o");
        map.put(this.fragment.getActivity().getString(R.string.pev1), "REDEEM_STATEMENT_CREDIT_CONFIRM_CANCEL_BTN");
        TrackingHelper.track(null, map);
        this.fragment.masterFragment.showChildFragment(new StatmentCreditCancellationConfirmationFragment());
    }
}
