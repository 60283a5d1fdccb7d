/*
 * Clickable drawer footer link with no underline. A click pops any level-2 fragment. If the span's
 * index equals BankDrawerActivity.initialMenuIndex, it sends an app version request; any other
 * index opens the privacy terms landing page. Either way it records the matching footer key as
 * selectedKey, sets the drawer's selected menu index to -1 and closes the drawer.
 */
package com.talrolio.mobile.bank.navigation;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;
import com.talrolio.mobile.common.appupdate.ui.AppVersionRequest;

public class BankDrawerActivity$TextClickSpan extends ClickableSpan {
    final BankDrawerActivity drawerActivity;
    Context context;
    int itemIndex;

    BankDrawerActivity$TextClickSpan(BankDrawerActivity drawerActivity, Context context, int menuIndex) {
        this.drawerActivity = drawerActivity;
        // The -1 default is overwritten at once by menuIndex, so the span's index is always the
        // constructor argument.
        this.itemIndex = -1;
        this.itemIndex = menuIndex;
        this.context = context;
    }

    @Override
    public void onClick(View tv) {
        this.drawerActivity.popLevel2Fragment();
        // Only an exact match takes the version branch. For example, with initialMenuIndex 0,
        // index 0 checks the version while 1 or 5 open privacy terms.
        if (BankDrawerActivity.initialMenuIndex == this.itemIndex) {
            new AppVersionRequest(this.drawerActivity, false).send();
            BankDrawerLHNHelper.selectedKey = "FOOTER_APP_VERSION";
        } else {
            BankDrawerLHNHelper.selectedKey = "FOOTER_PRIVACY";
            BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
        }
        // Footer links are not regular menu rows, so no row index stays selected after one is
        // tapped.
        this.drawerActivity.selectedMenuIndex = -1;
        this.drawerActivity.closeDrawerIfOpen();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
