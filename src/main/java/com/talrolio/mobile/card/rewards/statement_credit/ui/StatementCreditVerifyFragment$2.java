package com.talrolio.mobile.card.rewards.statement_credit.ui;

import android.content.DialogInterface;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.Map;

/**
 * Records the cancel modal as a page view each time it is shown. The dialog argument is not used.
 */
class StatementCreditVerifyFragment$2 implements DialogInterface.OnShowListener {
    final StatementCreditVerifyFragment fragment;

    StatementCreditVerifyFragment$2(StatementCreditVerifyFragment parameter) {
        super();
        fragment = parameter;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        TrackingHelper.track("statementCreditCancelTrans-pg", (Map) null);
    }
}
