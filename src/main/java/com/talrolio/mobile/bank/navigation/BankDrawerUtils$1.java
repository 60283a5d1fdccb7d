package com.talrolio.mobile.bank.navigation;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

/**
 * Continue action: returns to highlighted features when the activity came from there, otherwise to
 * the portal.
 */
final class BankDrawerUtils$1 implements View.OnClickListener {
    final Activity val$activity;

    BankDrawerUtils$1(Activity activity) {
        this.val$activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (HFUtils.isFromHighlightedFeatures(this.val$activity)) {
            HFUtils.returnToHighlightedFeatures(this.val$activity);
        } else {
            PortalUtils.navToPortalPage();
        }
    }
}
