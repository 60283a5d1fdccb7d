package com.talrolio.mobile.bank.navigation;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;
import com.talrolio.mobile.common.appupdate.ui.AppVersionRequest;

/**
 * Clickable footer text in the drawer. Its index chooses between the app version check and privacy
 * terms.
 */
public class BankDrawerActivity$TextClickSpan extends ClickableSpan {
    final BankDrawerActivity this$0;
    Context context;
    int itemIndex;

    BankDrawerActivity$TextClickSpan(BankDrawerActivity this$0, Context context, int menuIndex) {
        this.this$0 = this$0;
        this.itemIndex = -1;
        this.itemIndex = menuIndex;
        this.context = context;
    }

    @Override
    public void onClick(View tv) {
        // Any second-level fragment is popped before the new screen opens.
        this.this$0.popLevel2Fragment();
        // A match with initialMenuIndex means the app-version item. Any other index opens privacy
        // terms.
        if (BankDrawerActivity.initialMenuIndex == this.itemIndex) {
            new AppVersionRequest(this.this$0, false).send();
            BankDrawerLHNHelper.selectedKey = "FOOTER_APP_VERSION";
        } else {
            BankDrawerLHNHelper.selectedKey = "FOOTER_PRIVACY";
            BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
        }
        // -1 leaves no drawer row selected.
        this.this$0.selectedMenuIndex = -1;
        this.this$0.closeDrawerIfOpen();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Removes the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
